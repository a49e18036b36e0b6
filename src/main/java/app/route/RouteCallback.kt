/*
 * Packs three unrelated callbacks into one function object, and the constructor fixes which one
 * runs. Mode 0 builds an osmdroid map for a Context, mode 1 records a task event in the recording
 * session, and mode 2 imports stations from a JSON file given by Uri. The four stored fields mean
 * different things in each mode, so each branch casts them back to what its constructor stored.
 */
package app.route

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.recording.RecordingSession
import app.util.AppUtils
import org.json.JSONObject
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

internal class RouteCallback : (Any?) -> Any? {
    /**
     * 0 is the map factory, 1 the event recorder, and any other value the station import.
     */
    private val mode: Int
    private val callbackOrContext: Any?
    private val routeState: Any?
    private val secondArg: Any?
    private val thirdArg: Any?

    constructor(
        onAttempt: (Int) -> Unit,
        session: RecordingSession,
        task: Task,
        onDone: () -> Unit,
    ) {
        mode = 1
        callbackOrContext = onAttempt
        routeState = session
        secondArg = task
        thirdArg = onDone
    }

    constructor(
        context: Context,
        stations: MutableState<List<Station>>,
        sourceName: MutableState<String?>,
        loaded: MutableState<Boolean>,
    ) {
        mode = 2
        callbackOrContext = context
        secondArg = stations
        routeState = sourceName
        thirdArg = loaded
    }

    constructor(mapHolder: Array<MapView?>, style: String, session: RecordingSession, target: GeoPoint, zoom: Double) {
        mode = 0
        callbackOrContext = mapHolder
        secondArg = style
        routeState = session
        thirdArg = target
    }

    override fun invoke(it: Any?): Any {
        when (mode) {
            0 -> {
        val ctx = it as Context
        // The new map goes into the holder array's first slot, so code holding the array can reach
        // it.
        val map =
            MapView(ctx).apply {
                (callbackOrContext as Array<MapView?>)[0] = this
                // Pinch ve çift dokunuş yakınlaştırma açık; yakınlaştırma düğmeleri gizli
                setMultiTouchControls(true)
                zoomController.setVisibility(
                    CustomZoomButtonsController.Visibility.NEVER,
                )
                MapTileSources.setMapStyle(this, secondArg as String)
                val marker =
                    Marker(this).apply {
                        position = thirdArg as GeoPoint
                        // Bottom-center anchoring puts the pin's tip on the target rather than its
                        // middle.
                        setAnchor(
                            Marker.ANCHOR_CENTER,
                            Marker.ANCHOR_BOTTOM,
                        )
                        title = "Hedef"
                    }
                overlays.add(marker)
                RouteMap.centerMap(this, routeState as RecordingSession, thirdArg as GeoPoint)
            }
        return map
            }
            1 -> {
        val p = it as JSONObject
        // A missing deneme counts as 1. With deneme 3, onAttempt receives 2, and a first attempt
        // makes no call.
        val deneme = p.optInt("deneme", 1)
        if (deneme > 1) (callbackOrContext as (Int) -> Unit)(deneme - 1)
        // put changes the incoming object in place, adding the current time and the task title
        // (empty when null) before it joins the session events; onDone runs afterwards.
        val title = (secondArg as Task).title
        (routeState as RecordingSession).events.add(
            p.put("t_ms", System.currentTimeMillis()).put("gorev", title ?: ""),
        )
        (thirdArg as () -> Unit)()
            }
            else -> {
        val ctx = callbackOrContext as Context
        val ogelerState = secondArg as MutableState<List<Station>>
        val kaynakAdi = routeState as MutableState<String?>
        val bandeliAc = thirdArg as MutableState<Boolean>
        (it as Uri?)?.let { uri ->
            try {
                // If the resolver returns no stream, the branch ends with no state changed.
                val stream = ctx.contentResolver.openInputStream(uri) ?: return Unit
                val magaza = JSONObject(
                    stream.bufferedReader(Charsets.UTF_8).use { reader -> reader.readText() },
                )
                val ogeler =
                    magaza.optJSONArray("ogeler")
                        ?.let { magazaOgeler ->
                            List(magazaOgeler.length()) { j -> magazaOgeler.getJSONObject(j) }
                                .filter {
                                    // Only point entries with both coordinates become stations.
                                    // The radius defaults to 15.0, and an empty title falls back
                                    // to the translated İstasyon.
                                    it.optString("tur") == "nokta" && it.has("enlem") && it.has("boylam")
                                }
                        }
                        ?.map { o ->
                            Station(
                                o.optDouble("enlem"), o.optDouble("boylam"),
                                o.optDouble("yaricap_m", 15.0),
                                o.optString("baslik").ifEmpty { AppUtils.translate("İstasyon") },
                            )
                        }
                        ?: emptyList()
                // States are written only after the whole file has parsed, so a malformed file or
                // a non-object entry (getJSONObject throws) changes nothing. A file without ogeler
                // still sets the list to empty.
                ogelerState.value = ogeler
                // Becomes null when the file has no ad.
                kaynakAdi.value = magaza.optString("ad", null)
                bandeliAc.value = true
            } catch (e: Exception) {
                /* Okunamayan dosya sessizce yok sayılır */
            }
        }
            }
        }
        return Unit
    }
}

/** The map helpers of the small map under the name its factory uses. */
private object RouteMap {
    /**
     * Forwards to the package-level functions of the same names.
     */
    fun centerMap(mapView: MapView, session: RecordingSession, point: GeoPoint) = app.route.centerMap(mapView, session, point)
    @JvmStatic fun renderRouteBitmap(points: List<DoubleArray>) = app.route.renderRouteBitmap(points)
}
