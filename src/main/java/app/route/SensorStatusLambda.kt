package app.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AppUtils
import app.recording.DeviceInfo

/**
 * These lambdas close over the DeviceInfo passed in, so a changed device needs a new lambda.
 */
object SensorStatusLambda {
    // Heart-rate sensor card: title with the live bpm, then the connected device or a hint to connect one.
    fun sensorCardContent(sensorState: DeviceInfo?): @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) takes the free width, pushing the bpm text to the row's end.
                Text(AppUtils.translate("❤ Kalp Atım Sensörü"), modifier = Modifier.weight(1f),
                     fontWeight = FontWeight.Bold, fontSize = 14.sp)
                // The bpm appears only when sensorState and f are both non-null. toInt() truncates
                // a fractional reading, so 72.9 shows as 72.
                sensorState?.f?.let { bpm ->
                    Text(
                        text     = "● ${bpm.toInt()} bpm",
                        color    = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 13.sp,
                    )
                }
            }
            // The hint shows when sensorState is null or b is null.
            Text(
                text = sensorState?.b?.let { "🟢 $it" }
                    ?: AppUtils.translate("Sensörünüzü ana ekrandan şimdi bağlayın — antrenman başladıktan sonra sensör değiştirilemez."),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
            )
        }
    }

    /**
     * j selects the scanning label.
     */
    fun scanButtonContent(sensorState: DeviceInfo): @Composable RowScope.() -> Unit = {
        Text(if (sensorState.j) AppUtils.translate("Taranıyor…") else AppUtils.translate("Sensör Tara"))
    }
}

// The band's live bpm, its name and its scanning flag.
private val DeviceInfo.f: Double? get() = heartRate
private val DeviceInfo.b: String? get() = sensor?.name
private val DeviceInfo.j: Boolean get() = scanning
