package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Small text styles of the route screens. */
object Dimens {
    /** A caption line: small, muted text under a value or a section. */
    @JvmStatic
    @Composable
    fun caption(text: String) {
        // Uses the theme's onSurfaceVariant colour, so it follows light and dark themes like the
        // stat labels.
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
    }

    /** [size] in sp, as the packed long Java sees. */
    @JvmStatic
    @JvmName("packedSize")
    fun packedSize(size: Int): TextUnit = size.sp
}
