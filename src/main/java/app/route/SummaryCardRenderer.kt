/*
 * Draws one of three card bodies in Compose from an untyped source and extra, whose real types are
 * set by mode. The device card builds a subtitle from the serial and sensor type and shows a
 * heart-rate reading only when one is present. The summary card shows the duration and only the
 * positive stats, then a send-status line picked from the current string in a MutableState. The
 * last card pairs a text block with a switch whose changes reach LiveShareCallback through
 * LiveShareToggle.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.util.AppUtils
import app.util.ComposeUtil

/**
 * Kart içerikleri; [mode] hangisinin çizileceğini seçer:
 * - 0: nabız sensörü kartı ([source] cihaz bilgisi, [extra] başlık),
 * - 1: antrenman özeti ve gönderim durumu ([source] kayıt, [extra] gönderim durumu),
 * - diğerleri: canlı konum paylaşımı anahtarı ([source] context, [extra] paylaşım durumu).
 */
class SummaryCardRenderer(val source: Any, val mode: Int, val extra: Any) {
    @Composable
    operator fun invoke(scope: ColumnScope) {

        // Each branch casts source and extra to the types its mode needs, and a mismatched pair
        // throws ClassCastException at the cast. The generic MutableState casts check only the
        // outer type, not the type argument.
        when (mode) {

            0 -> {
                val info = source as DeviceInfo

                Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "\u2764\uFE0F ", fontSize = 20.sp)

                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = extra as String, fontWeight = FontWeight.SemiBold)

                        // For serial "A12" and sensorType "optik", the subtitle is "№ A12 · "
                        // followed by the localized wrist-sensor label. With a null serial, only
                        // the sensor label remains. Any other sensorType, including null, gives
                        // the chest-band label.
                        val line = buildList {
                            info.serialNo?.let { add("№ $it") }
                            add(
                                AppUtils.localize(
                                    if (info.sensorType == "optik") "kol/bilek sensörü" else "göğüs bandı"
                                )
                            )
                        }

                        Text(
                            text = line.joinToString(" · "),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp
                        )
                    }

                    // When heartRate is null, the row ends after the text column and shows no
                    // reading.
                    info.heartRate?.let {
                        Text(text = "$it bpm", color = Color(0xFF34C759), fontWeight = FontWeight.Bold)
                    }
                }
            }

            1 -> {
                val hq = source as RecordingSession
                @Suppress("UNCHECKED_CAST")
                val durum = extra as MutableState<String?>

                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {

                    Text(text = AppUtils.localize("Antrenman Özeti"), fontWeight = FontWeight.SemiBold)

                    Row(horizontalArrangement = Arrangement.spacedBy(18.dp)) {
                        // The duration is clamped to 0 before formatting, so a negative durationMs
                        // such as -500 is shown as a zero duration.
                        ComposeUtil.StatItem(ComposeUtil.formatDuration(ComposeUtil.atLeast(hq.durationMs(), 0L)), "süre")

                        // Each optional stat appears only when its value is above zero, so zero or
                        // negative kcal, steps and distance are hidden.
                        if (hq.kcal > 0) {
                            ComposeUtil.StatItem(hq.kcal.toInt().toString(), "kcal")
                        }

                        if (hq.steps > 0) {
                            ComposeUtil.StatItem(hq.steps.toString(), "adım")
                        }

                        if (hq.distanceM > 0) {
                            // Metres are divided by 1000 and printed with two decimals, so 1234.5
                            // gives 1.23. String.format uses the default locale, so the decimal
                            // separator follows the device.
                            ComposeUtil.StatItem(String.format("%.2f", hq.distanceM / 1000), "km")
                        }
                    }

                    // Matching is on the exact status string. "tamam" shows the sent line,
                    // "gidiyor" shows a spinner, the demo text is shown as is, null draws nothing,
                    // and any other string is treated as an error detail.
                    when (durum.value) {
                        "tamam" -> {
                            Text(
                                text = AppUtils.localize("✓ Araştırmacınıza gönderildi"),
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 13.sp
                            )
                        }

                        "gidiyor" -> {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(text = AppUtils.localize("Araştırmacınıza gönderiliyor…"), fontSize = 12.sp)
                            }
                        }

                        "\uD83C\uDFAD Demo kipi — veri buluta gönderilmez" -> {
                            // The matched status is localized and shown as the label itself, so
                            // the match key and the displayed text are the same string.
                            Text(
                                text = AppUtils.localize(durum.value ?: ""),
                                color = Color(0xFFFF9800),
                                fontSize = 12.sp
                            )
                        }

                        null -> {}

                        else -> {
                            // An unknown status such as "timeout" is appended in parentheses after
                            // the localized warning, giving "… (timeout)".
                            Text(
                                text = AppUtils.localize("\u26A0\uFE0F Gönderilemedi — bağlantı gelince kendiliğinden yüklenecek.") + " (" + durum.value + ")",
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }

            else -> {
                // Here the context is only the remember key and the callback's argument; the
                // switch's checked state comes from paylas.
                val context = source as Context
                @Suppress("UNCHECKED_CAST")
                val paylas = extra as MutableState<Boolean>

                Row(
                    modifier = Modifier.padding(16.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = AppUtils.localize("Canlı konum paylaş"), fontWeight = FontWeight.SemiBold)

                        Text(
                            text = AppUtils.localize("Öğretmeniniz kayıt sırasında konumunuzu haritada görür. İstediğiniz zaman kapatabilirsiniz."),
                            fontSize = 12.sp
                        )
                    }

                    // remember keyed on context keeps one change handler across recompositions and
                    // rebuilds it only when the context changes.
                    Switch(
                        checked = paylas.value,
                        onCheckedChange = remember(context) { LiveShareToggle(context, paylas) })
                }
            }
        }
    }
}

// The names this file calls, pointed at the app's own members.
private fun AppUtils.Companion.localize(text: String) = AppUtils.translate(text)
private fun ComposeUtil.formatDuration(ms: Long) = AppUtils.formatDuration(ms)
/**
 * With min 0, this turns any negative duration into 0 before it reaches formatDuration.
 */
private fun ComposeUtil.atLeast(value: Long, min: Long) = value.coerceAtLeast(min)
/**
 * A null serial here is what drops the "№" entry from the device subtitle.
 */
private val DeviceInfo.serialNo: String? get() = serial

/** The live-share switch's change: [LiveShareCallback]'s toggle branch. */
private fun LiveShareToggle(context: Context, paylas: MutableState<Boolean>): (Boolean) -> Unit {
    // One callback object is built per LiveShareToggle call, and the returned lambda forwards each
    // new checked value to it.
    val callback = LiveShareCallback(context, paylas)
    return { callback(it) }
}
