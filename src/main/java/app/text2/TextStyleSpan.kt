package app.text2

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

// Applies a fill or stroke draw style to the text paint.
class TextStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {

    /**
     * A null paint is left alone, and styles other than Fill and Stroke leave the paint
     * unchanged.
     */
    override fun updateDrawState(tp: TextPaint?) {

        if (tp != null) {
            // The local copy lets the Stroke branch smart-cast to read its fields.
            val style = style
            when (style) {
                Fill -> {
                    /** fill */
                    tp.style = Paint.Style.FILL
                }

                is Stroke -> {
                    tp.style = Paint.Style.STROKE
                    tp.strokeWidth = style.width
                    tp.strokeMiter = style.miter
                    // Join codes 0, 1 and 2 map to MITER, ROUND and BEVEL; any other code falls
                    // back to MITER.
                    tp.strokeJoin = when {
                        style.join == StrokeJoin.Miter -> Paint.Join.MITER
                        style.join == StrokeJoin.Round -> Paint.Join.ROUND
                        style.join == StrokeJoin.Bevel -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    // Any cap code other than 0, 1 or 2 falls back to BUTT.
                    tp.strokeCap = when {
                        style.cap == StrokeCap.Butt -> Paint.Cap.BUTT
                        style.cap == StrokeCap.Round -> Paint.Cap.ROUND
                        style.cap == StrokeCap.Square -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // Clears any path effect already set on the paint.
                    tp.pathEffect = null
                }
            }
        }
    }


}
