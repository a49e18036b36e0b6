/*
 * Renders a rating card for a value from 0 to 10. It shows a header row with the label and the
 * current value in a tinted badge, a slider laid over a gradient bar, a 0/5/10 scale and a
 * caption. The caller owns the value: the slider only reports moves through onValueChange, so the
 * card shows a new position only once the caller passes a new percent back in.
 */
package app.route

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Declared on ColumnScope, so it is called from inside a parent Column; it lays out its own padded
 * Column with 8dp gaps between rows.
 */
@Composable
fun ColumnScope.ElevatedCardContent(
    value: String,
    label: String,
    percent: Float,
    color: Color,
    highlight: List<Color>,
    onValueChange: (Float) -> Unit,
) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            // The badge truncates percent with toInt, so 7.9 would read 7; values set through the
            // stepped slider are already whole numbers. The badge background is the given color at
            // a quarter alpha.
            Text(
                percent.toInt().toString(),
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(color.copy(alpha = 0.25f))
                    .padding(horizontal = 14.dp, vertical = 4.dp),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // Slider drawn over a gradient bar; its own track is transparent.
        Box(contentAlignment = Alignment.Center) {
            // This is the visible track: 14dp high with a 7dp corner radius, half the height, so
            // both ends are fully round. The highlight colours run left to right beneath the
            // slider.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(14.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(Brush.horizontalGradient(highlight))
            )
            // A range of 0 to 10 with 9 steps gives 11 stops, the whole numbers 0 through 10.
            // Transparent track and tick colours let the gradient bar show through, so only the
            // thumb is drawn over it.
            Slider(
                value = percent,
                onValueChange = { onValueChange(it) },
                valueRange = 0f..10f,
                steps = 9,
                colors = SliderDefaults.colors(
                    activeTrackColor = Color.Transparent,
                    activeTickColor = Color.Transparent,
                    inactiveTrackColor = Color.Transparent,
                    inactiveTickColor = Color.Transparent,
                ),
            )
        }
        // The two weighted spacers share the free width equally, so "5" sits midway between "0"
        // and "10".
        Row(Modifier.fillMaxWidth()) {
            Text("0", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
            Spacer(Modifier.weight(1f))
            Text("5", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
            Spacer(Modifier.weight(1f))
            Text("10", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        }
        // The value string is shown as a small caption under the scale.
        Text(value, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
    }
}
