/*
 * Recentres an osmdroid map view at once on the given point.
 */
package app.route

import app.recording.RecordingSession
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/** Centres the map on [point]. */
internal fun centerMap(mapView: MapView, session: RecordingSession, point: GeoPoint) {
    mapView.controller.setCenter(point)
}
