/*
 * Keeps a single map marker with id "ben" at the recording session's latest location. It reuses
 * the first matching Marker overlay or creates and adds one, then invalidates the view. Both
 * variants give the same result and differ only in the order of the lookups.
 */
package app.route

import androidx.core.content.ContextCompat
import app.recording.RecordingSession
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * Haritada kimliği "ben" olan işaretçiyi oturumun son konumuna taşır; yoksa sistemin
 * `presence_online` simgesiyle oluşturup haritaya ekler. Konum yoksa harita değişmez,
 * varsa view.invalidate() çağrılır.
 */
class LocationMarkerUpdater(
    private val session: RecordingSession,
    private val variant: Int,
) : (MapView) -> Unit {
    override operator fun invoke(v: MapView) {
        // Variant 0 searches the overlays before reading the location, while other values read the
        // location first. A null location returns before any change in both, so only the order of
        // work differs.
        when (variant) {
            0 -> {
                var m = v.overlays.filterIsInstance<Marker>().firstOrNull { it.id == "ben" }
                val gg = session.lastLocation() ?: return
                if (m == null) {
                    // A new marker is built only when no overlay with id "ben" exists, so repeated
                    // calls keep one marker. If several exist, only the first one found is moved.
                    m = Marker(v).also {
                        it.id = "ben"
                        // gg[0] fills GeoPoint's latitude slot and gg[1] its longitude. The 0.5,
                        // 0.5 anchor centres the icon on that point.
                        it.position = GeoPoint(gg[0], gg[1])
                        it.setAnchor(0.5f, 0.5f)
                        it.icon = ContextCompat.getDrawable(v.context, android.R.drawable.presence_online)
                        v.overlays.add(it)
                    }
                } else m.position = GeoPoint(gg[0], gg[1])
                // The redraw request makes the moved or newly added marker visible.
                v.invalidate()
            }
            else -> {
                val gg = session.lastLocation() ?: return
                var m = v.overlays.filterIsInstance<Marker>().firstOrNull { it.id == "ben" }
                if (m == null) {
                    m = Marker(v).also {
                        it.id = "ben"
                        it.position = GeoPoint(gg[0], gg[1])
                        it.setAnchor(0.5f, 0.5f)
                        it.icon = ContextCompat.getDrawable(v.context, android.R.drawable.presence_online)
                        v.overlays.add(it)
                    }
                } else m.position = GeoPoint(gg[0], gg[1])
                v.invalidate()
            }
        }
    }
}
