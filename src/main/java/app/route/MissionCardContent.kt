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

@Composable
internal fun ColumnScope.MissionCardContent(
    mission: Task,
    cameraPositionState: RecordingSession,
    survey: CompassSensorListener,
    defaultZoom: Int,
    arrowStyle: Program,
    distance: VoidAction,       // canlı mesafe
    ready: Boolean,
    onOpen: ResultCallback,
    suggestManual: Boolean,
    qrSeconds: Int,
) {
    Column(
        Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null direction falls back to the map; only "cubuk" shows the compass arrow.
        val dir = mission.displayDirection ?: "harita"
        // A missing radius becomes 10 m, and the same value feeds both the map circle and the hint
        // text.
        val radius = (mission.radiusMeters ?: 10.0)
        if (dir == "cubuk") {
            // The arrow receives the coordinates even when null; only the map branch checks them.
            RouteScreens.CompassArrow(mission.latitude, mission.longitude, cameraPositionState, survey, defaultZoom)
        } else {
            val lat = mission.latitude
            val lon = mission.longitude
            // Harita yalnızca iki koordinat da varsa çizilir
            if (lat != null && lon != null) {
                MapScreen(
                    cameraPositionState = cameraPositionState,
                    womenLat = lat, womenLon = lon,
                    radiusMeters = radius,
                    markerScaleByZoom = arrowStyle.markerScaleByZoom,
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
            // toInt truncates, so 12.9 m shows as 12 m.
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
            Text(
                XL.T("Konum alınıyor…"),
                fontSize = Dimens.U(12),
                color = ColorSchemeLocal.current.s
            )
        }

        // Hazır olunca açma butonu
        if (ready) {
            // Keyed on onOpen so the handler is rebuilt only when onOpen changes; the two buttons
            // differ only by argument 0 or 1.
            ButtonComposables.b(onClick = remember(onOpen) { ButtonClickHandler(0, onOpen) }, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.a(RouteScreens.accentColor)) { Text(
                XL.T("Görevi Aç"),
                fontSize = Dimens.U(16)
            ) }
        }

        // Konum sapmasına karşı elle açma önerisi
        if (suggestManual) {
            // The countdown shows only without suggestManual, when the task has a location and
            // qrSeconds is past 20, e.g. 30 shows 60 s, never below 0.
            Text(
                XL.T("Ağaç örtüsü ya da bina gölgesi konumu saptırabilir. Noktada olduğunuzdan eminseniz görevi elle açabilirsiniz."),
                fontSize = Dimens.U(11),
                color = ColorSchemeLocal.current.s,
            )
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
