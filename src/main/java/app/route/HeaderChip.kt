package app.route

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Java-callable parts of the header chip (TrainerHeaderComposable): Compose's Text, clickable,
// padding and the scheme colours have compiled names that Java cannot write.

/** onPrimary when [selected], else onSurface, as the packed colour value. */
fun schemeColor(scheme: ColorScheme, selected: Boolean): Long =
    (if (selected) scheme.onPrimary else scheme.onSurface).value.toLong()

/**
 * clickable wraps padding rather than the other way round, so the padded area around the text also
 * takes taps.
 */
fun chipModifier(modifier: Modifier, onClick: () -> Unit, horizontalDp: Int, verticalDp: Int): Modifier =
    modifier.clickable(onClick = onClick).padding(horizontalDp.dp, verticalDp.dp)

@Composable
fun ChipText(text: String, modifier: Modifier, color: Long, fontSizeSp: Int, fontWeight: FontWeight?) {
    // color is the packed value from schemeColor; toULong gets back the bits that toLong kept, so
    // the round trip loses nothing.
    Text(text, modifier, Color(color.toULong()), fontSizeSp.sp, fontWeight = fontWeight)
}
