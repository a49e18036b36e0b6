/*
 * Draws the approach card for a Task: a compass arrow or a map, the live remaining distance, and
 * buttons that open the task. The card works out none of its flags itself; ready, suggestManual
 * and qrSeconds come from the caller and only decide what is shown. Both buttons call the same
 * onOpen, with 0 from the in-radius button and 1 from the manual one, through a ButtonClickHandler
 * kept by remember for each onOpen.
 */
package app.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialTheme as ColorSchemeLocal
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnit as Dimens
import androidx.compose.ui.unit.sp
import app.recording.RecordingSession
import app.route.AksProgram as Program
import app.route.MissionButtons as ButtonComposables
import app.route.RouteScreensCalls as RouteScreens
import app.util.AppUtils
import app.util.AppUtils as XL

@Composable
internal fun ColumnScope.MissionCardContent(
    mission: Task,
    cameraPositionState: RecordingSession,
    survey: CompassSensorListener,
    defaultZoom: Int,
    arrowStyle: Program,
    distance: () -> Any?,       // canlı mesafe
    ready: Boolean,
    onOpen: (Int) -> Unit,
    suggestManual: Boolean,
    qrSeconds: Int,
) {
    Column(
        Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null displayDirection falls back to "harita"; only the exact value "cubuk" picks the
        // arrow, and every other value takes the map branch.
        val dir = mission.displayDirection ?: "harita"
        // A missing radius becomes 10 m; the same value sizes the map circle and the hint text,
        // where toInt truncates, so 12.7 shows as 12.
        val radius = (mission.radiusMeters ?: 10.0)
        if (dir == "cubuk") {
            // Coordinates go to the arrow as they are, without the null check the map branch
            // makes.
            RouteScreens.CompassArrow(mission.latitude, mission.longitude, cameraPositionState, survey, defaultZoom)
        } else {
            val lat = mission.latitude
            val lon = mission.longitude
            // Harita yalnızca iki koordinat da varsa çizilir
            if (lat != null && lon != null) {
                MapScreen(
                    session = cameraPositionState,
                    lat = lat, lon = lon,
                    radius = radius,
                    style = arrowStyle.markerScaleByZoom,
                )
            }
        }

        Text(
            XL.T("Görev noktasına gidin"),
            fontWeight = FontWeight.i
        )

        // Kalan mesafe
        val d = distance() as Double?
        if (d != null) {
            // distance is called on every recomposition and must return a Double or null for the
            // cast; toInt truncates, so 37.9 shows as 37 m.
            Text(
                XL.T("Kalan mesafe: ${d.toInt()} m"),
                fontSize = Dimens.U(20),
                fontWeight = FontWeight.j
            )
            Text(
                XL.T("Yarıçap ${radius.toInt()} m içine girince görev açılır"),
                fontSize = Dimens.U(12),
                color = ColorSchemeLocal.current.s,
            )
        } else {
            // Shown while distance returns null, in place of both distance lines.
            Text(
                XL.T("Konum alınıyor…"),
                fontSize = Dimens.U(12),
                color = ColorSchemeLocal.current.s
            )
        }

        // Hazır olunca açma butonu
        if (ready) {
            // remember(onOpen) keeps one handler until onOpen changes; this button sends 0 and
            // takes accentColor as its fill.
            ButtonComposables.b(onClick = remember(onOpen) { ButtonClickHandler(0, onOpen) }, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.a(RouteScreens.accentColor)) { Text(
                XL.T("Görevi Aç"),
                fontSize = Dimens.U(16)
            ) }
        }

        // Konum sapmasına karşı elle açma önerisi
        if (suggestManual) {
            // When suggestManual is false, the else branch instead shows a countdown for a task
            // with a location once qrSeconds is above 20: 90 minus qrSeconds, clamped at zero, so
            // 30 gives 60 s and 95 gives 0.
            Text(
                XL.T("Ağaç örtüsü ya da bina gölgesi konumu saptırabilir. Noktada olduğunuzdan eminseniz görevi elle açabilirsiniz."),
                fontSize = Dimens.U(11),
                color = ColorSchemeLocal.current.s,
            )
            // Calls the same onOpen but sends 1 instead of 0, so the caller can tell a manual open
            // from one inside the radius.
            ButtonComposables.g(onClick = remember(onOpen) { ButtonClickHandler(1, onOpen) }, modifier = Modifier.fillMaxWidth()) { Text(
                XL.T("QR gösterip elle aç"),
                fontSize = Dimens.U(14)
            ) }
        } else if (mission.hasLocation()) {
            // 20 sn geçince elle açma seçeneğine kalan süre gösterilir
            if (qrSeconds > 20) Text(
                XL.T("Konum düzelmezse ${(90 - qrSeconds).coerceAtLeast(0)} sn sonra elle açma seçeneği çıkar"),
                fontSize = Dimens.U(11),
                color = ColorSchemeLocal.current.s,
            )
        }
    }
}

/** The card's two buttons: b opens the task inside the radius, g opens it by hand (QR shown). */
private object MissionButtons {
    @Composable
    fun b(onClick: () -> Unit, modifier: Modifier, colors: ButtonColors, content: @Composable RowScope.() -> Unit) =
        Button(onClick, modifier, colors = colors, content = content)

    @Composable
    fun g(onClick: () -> Unit, modifier: Modifier, content: @Composable RowScope.() -> Unit) =
        OutlinedButton(onClick, modifier, content = content)
}

/** Opens the task the way the button says: 0 inside the radius, 1 by hand. */
private class ButtonClickHandler(private val kind: Int, private val onOpen: (Int) -> Unit) : () -> Unit {
    /**
     * kind is fixed at construction, so one class serves both buttons.
     */
    override fun invoke() = onOpen(kind)
}

// The compiled names the card uses.
private val Program.markerScaleByZoom get() = haritaStili
private fun Task.hasLocation() = hasLocation
/**
 * Translation runs after string interpolation, so the text looked up already contains the number,
 * as in "Kalan mesafe: 37 m".
 */
private fun AppUtils.Companion.T(text: String) = AppUtils.translate(text)
private fun TextUnit.Companion.U(value: Int) = value.sp
private val FontWeight.Companion.i get() = FontWeight.Bold
private val FontWeight.Companion.j get() = FontWeight.SemiBold
/**
 * Marked ReadOnlyComposable, so it can only be read during composition.
 */
private val MaterialTheme.current: ColorScheme @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme
private val ColorScheme.s get() = onSurfaceVariant
/**
 * Only the container colour is set; the other button colours keep their defaults.
 */
@Composable
private fun ButtonDefaults.a(containerColor: Color) = buttonColors(containerColor = containerColor)
