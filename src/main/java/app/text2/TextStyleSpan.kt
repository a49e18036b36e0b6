package app.text2

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import app.drawstyle.DrawStyle
import app.drawstyle.FillStyle
import app.drawstyle.StrokeStyle
import app.graphics.StrokeValues

// Applies a fill or stroke draw style to the text paint.
class TextStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {

    /**
     * A null paint is left alone, and styles other than FillStyle and StrokeStyle leave the paint
     * unchanged.
     */
    override fun updateDrawState(tp: TextPaint?) {

        if (tp != null) {
            // The local copy lets the StrokeStyle branch smart-cast to read its fields.
            val style = style
            when (style) {
                FillStyle -> {
                    /** fill */
                    tp.style = Paint.Style.FILL
                }

                is StrokeStyle -> {
                    tp.style = Paint.Style.STROKE
                    tp.strokeWidth = style.width
                    tp.strokeMiter = style.miter
                    // Join codes 0, 1 and 2 map to MITER, ROUND and BEVEL; any other code falls
                    // back to MITER.
                    tp.strokeJoin = when {
                        StrokeValues.joinEquals(style.join, 0) -> Paint.Join.MITER
                        StrokeValues.joinEquals(style.join, 1) -> Paint.Join.ROUND
                        StrokeValues.joinEquals(style.join, 2) -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    // Any cap code other than 0, 1 or 2 falls back to BUTT.
                    tp.strokeCap = when {
                        StrokeValues.capEquals(style.cap, 0) -> Paint.Cap.BUTT
                        StrokeValues.capEquals(style.cap, 1) -> Paint.Cap.ROUND
                        StrokeValues.capEquals(style.cap, 2) -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // Clears any path effect already set on the paint.
                    tp.pathEffect = null
                }
            }
        }
    }


}
