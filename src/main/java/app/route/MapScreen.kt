package app.route

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.recording.RecordingSession
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon

/** Zoom of the small map: a few streets around the target. */
private const val NEAR_ZOOM = 17.0

/**
 * The small "where am I" map: the target point ("Hedef") with its [radius] in metres as a circle,
 * and the user as the "ben" marker that follows the session's fixes. [style] is the program's map
 * style (haritaStili); null or unknown gives the default map.
 */
@Composable
fun MapScreen(session: RecordingSession, lat: Double, lon: Double, radius: Double, style: String?) {
    val context = LocalContext.current
    val target = remember(lat, lon) { GeoPoint(lat, lon) }
    // A one-slot array kept across recompositions and handed to RouteCallback.
    val holder = remember { arrayOfNulls<MapView>(1) }
    // Runs the osmdroid setup once, before AndroidView's factory creates the map below.
    remember {
        MapTileSources.initOsmdroid(context)
        true
    }
    AndroidView(
        factory = { ctx ->
            (RouteCallback(holder, style.orEmpty(), session, target, NEAR_ZOOM)(ctx) as MapView).apply {
                controller.setZoom(NEAR_ZOOM)
                val circle = Polygon(this)
                circle.points = Polygon.pointsAsCircle(target, radius)
                // Same RGB as the outline, but alpha 0x33 instead of 0xFF, so the fill stays
                // see-through.
                circle.fillPaint.color = 0x332196F3
                // toInt() is needed because 0xFF2196F3 is above Int.MAX_VALUE and is read as a
                // Long literal.
                circle.outlinePaint.color = 0xFF2196F3.toInt()
                circle.outlinePaint.strokeWidth = 3f
                // Index 0 puts the circle first in the draw order, beneath every other overlay.
                overlays.add(0, circle)
            }
        },
        modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(12.dp)),
        onRelease = { it.onDetach() },
        update = LocationMarkerUpdater(session, 0),
    )
}
