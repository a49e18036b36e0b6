package app.text2

import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified
import kotlin.math.roundToInt

// The parts of BrushTextStyle that Java cannot write: Size is a value class, and compose's
// derived-shader lambda and TextPaint.setAlpha(Float) are internal to ui-text.

/** Size.Unspecified, boxed: the span's size until the text is laid out. */
fun unspecifiedSize(): Any = Size.Unspecified

/** The span's shader for its current size; none while the size is unknown or empty. */
fun brushShader(span: BrushTextStyle): Shader? {
    // animatedOffset must hold a Size; any other value makes the cast throw.
    val size = span.animatedOffset.value as Size
    // No shader is created for an unknown or zero-area size.
    return if (size.isUnspecified || size.isEmpty()) null else span.palette.createShader(size)
}

/** Sets an alpha of 0..1 on the paint; NaN leaves the paint's alpha as it is. */
fun setPaintAlpha(paint: TextPaint, alpha: Float) {
    // Clamped, then scaled: 0.5 gives 128 (127.5 rounded), anything above 1 gives 255, below 0
    // gives 0.
    if (!alpha.isNaN()) paint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
}
