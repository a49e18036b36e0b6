/*
 * Shows a route before it starts and decides when the user may start it. MapScreen ties the pieces
 * together: it keeps GPS tracking running through OsmMapView, polls the distance to the start gate
 * once a second, and draws the legend, the map and the start and close buttons. Marker and path
 * lists come from the route's own points when any have coordinates, and otherwise from its located
 * tasks. The private extensions at the end adapt the program model and its raw JSON points to the
 * shapes these functions read.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.delay
import org.json.JSONObject
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import app.recording.RecordingSession
import app.recording.DeviceInfo
import app.util.AppUtils
import org.json.JSONArray
import app.route.AksProgram as RouteModel
import app.route.MapTileSources.initOsmdroid as initMapConfiguration

/**
 * Route preview composables and start-gate helpers.
 */
object RouteBuilder {
    const val ZERO = 0

    val highlightColor = Color(0xFF9C27B0)

    /**
     * Draws nothing. It only ties GPS tracking to this composable's lifetime, starting it when the
     * composable enters composition and stopping it when it leaves.
     */
    @Composable
    fun OsmMapView(yonetici: RecordingSession) {
        val context = LocalContext.current
        DisposableEffect(Unit) {
            yonetici.startTracking(context)
            onDispose { yonetici.stopTracking() }
        }
    }

    @Composable
    fun SectionTitle(text: String) {
        Surface(
            shape = RoundedCornerShape(20.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }

    /**
     * Counts one occurrence of key. A LinkedHashMap keeps keys in first-seen order, and ShowLegend
     * displays them in that order.
     */
    fun incrementCount(map: LinkedHashMap<String, Int>, key: String) {
        map[key] = (map[key] ?: 0) + 1
    }

    /**
     * Builds the numbered markers. When no route point has coordinates, it falls back to located
     * tasks, numbered 1, 2, 3 in task order whatever their role; the let then returns from the
     * whole function.
     */
    fun collectMarkers(route: RouteModel): ArrayList<SignMarker> {
        val points = route.route?.points.orEmpty().filter { it.latitude != null && it.longitude != null }
        if (points.isEmpty()) {
            route.items.filter { it.hasLocation() }.mapIndexed { i, item ->
                SignMarker(GeoPoint(item.latitude!!, item.longitude!!), item.title.orEmpty(), item.role, i + 1)
            }.let { return ArrayList(it) }
        }
        // Only points without a role are numbered; the others get 0
        var counter = 0
        // Example: roles baslangic, none, none, and then any other role give indexes 0, 1, 2, 0.
        return points.map { point ->
            val index = if (point.role == null) ++counter else 0
            SignMarker(GeoPoint(point.latitude!!, point.longitude!!), point.name.orEmpty(), point.role, index)
        }.let { ArrayList(it) }
    }

    /**
     * Produces the polyline path. When there are no route points, the path is just the marker
     * positions in marker order.
     */
    fun routePoints(route: RouteModel): ArrayList<GeoPoint> {
        val points = route.route?.points.orEmpty().filter { it.latitude != null && it.longitude != null }
        if (points.isEmpty()) {
            val m = collectMarkers(route)
            val out = ArrayList<GeoPoint>(m.size)
            m.forEach { out.add(it.point) }
            return out
        }
        val out = ArrayList<GeoPoint>()
        // Example: points A then B, where B's path is [[1,2],[3,4],[5]], give A, (1,2), (3,4), B.
        // The one-element entry is dropped, and the first point's own path is never used because
        // out is still empty at that point.
        points.forEach { point ->
            // Segment geometry leading to a point is added from the second point on
            if (out.isNotEmpty()) point.route.mapNotNull {
                if (it.size == 2) GeoPoint(it[0], it[1]) else null
            }.forEach { out.add(it) }
            out.add(GeoPoint(point.latitude!!, point.longitude!!))
        }
        return out
    }

    @Composable
    @JvmStatic
    fun ShowLegend(route: RouteModel) {
        // Recomputed only when route changes. Each located task adds one to the map-point label,
        // and each step adds one to the label of its type. Steps whose type is not in the list, or
        // that are not JSON objects, are not counted.
        val counts = remember(route) {
            val sector = LinkedHashMap<String, Int>()
            // Konumlu öğeleri ve adım türlerini sırayla say
            route.items.forEach { mission ->
                if (mission.hasLocation()) {
                    incrementCount(sector, "harita noktas\u0131".translate())
                }
                mission.steps.forEach { step ->
                    val fark = when (step.type) {
                        "selfie" -> "selfie"
                        "qr" -> "karekod".translate()
                        "ses" -> "ses kayd\u0131".translate()
                        "foto" -> "foto\u011fraf".translate()
                        "quiz" -> "soru".translate()
                        "anket" -> "anket".translate()
                        "medya" -> "\u00f6rnek g\u00f6sterim".translate()
                        "nokta" -> "i\u015faretli nokta".translate()
                        "video" -> "video kayd\u0131".translate()
                        else -> null
                    }
                    if (fark != null) incrementCount(sector, fark)
                }
            }
            sector.toList()
        }
        // No card is drawn at all when nothing was counted.
        if (counts.isEmpty()) return
        ElevatedCard(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                counts.forEach { (label, count) ->
                    SectionTitle("$label: $count")
                }
            }
        }
    }

    @Composable
    @JvmStatic
    fun RouteMapView(route: RouteModel, points: ArrayList<GeoPoint>, yonetici: RecordingSession, refreshKey: Int) {
        val context = LocalContext.current
        // Runs the map configuration once while this composable stays in composition, before the
        // MapView below is created.
        remember {
            initMapConfiguration(context)
            true
        }
        // The factory runs once per view, so the polyline, zoom and markers reflect only the route
        // and points of the first composition. Later compositions go through update, which just
        // recenters on the latest GPS fix when there is one. MapScreen passes its per-second tick
        // as refreshKey, so the arguments change every second.
        AndroidView(
            factory = { ctx ->
                MapView(ctx).apply {
                    setMultiTouchControls(true)
                    MapTileSources.setMapStyle(this, route.haritaStili)
                    // Zoom and centering happen only when there is a path; markers are added
                    // either way.
                    if (points.isNotEmpty()) {
                        overlays.add(Polyline().apply { setPoints(points) })
                        controller.setZoom(15.0)
                        controller.setCenter(points.first())
                    }
                    collectMarkers(route).forEach { sign ->
                        overlays.add(Marker(this).apply { position = sign.point })
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().height(300.dp).clip(RoundedCornerShape(14.dp)),
            onRelease = { it.onDetach() },
            update = { mapView ->
                yonetici.latestGpsFix()?.let { mapView.controller.setCenter(GeoPoint(it[0], it[1])) }
            },
        )
    }

    /**
     * onBasla receives the start-gate JSON built at click time, or null when the route has no
     * gate.
     */
    @Composable
    @JvmStatic
    fun MapScreen(
        route: RouteModel,
        yonetici: RecordingSession,
        deviceInfo: DeviceInfo,
        onBasla: (JSONObject?) -> Unit,
        onKapat: () -> Unit
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val tick = remember { mutableStateOf(0) }
        val reachedStart = remember { mutableStateOf(false) }
        val dialogVisible = remember { mutableStateOf(false) }
        val lastDistance = remember { mutableStateOf(0) }
        val mediaStatus = remember { mutableStateOf(MediaCache.cacheStatus(context, route)) }
        val gateSkipped = remember { mutableStateOf(false) }
        // Read once per composition. When true, the start button is enabled without reaching the
        // gate.
        val davetTest = remember {
            context.getSharedPreferences("actiscope", Context.MODE_PRIVATE).getBoolean("davetTest", false)
        }

        OsmMapView(yonetici)

        // Recomputed only when route changes.
        val startGate = remember(route) {
            startGate(route)
        }

        // Polls once a second for as long as the screen is composed. lastDistance keeps its
        // previous value while there is no fix, so it reads 0 until the first fix arrives.
        // reachedStart is only ever set to true, never back. Incrementing tick forces
        // recomposition, which re-evaluates the button's enabled state against a fresh fix.
        LaunchedEffect(Unit) {
            while (true) {
                val distance = distanceToStart(startGate, yonetici)
                if (distance != null) lastDistance.value = distance.toInt()
                if (startGate != null && distance != null && distance <= startGate.third) {
                    reachedStart.value = true
                }
                tick.value++
                delay(1000)
            }
        }

        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                ShowLegend(route)
                RouteMapView(route, routePoints(route), yonetici, tick.value)
                if (startGate != null) {
                    // The distance is truncated, so 12.9 m shows as 12 m.
                    Text("${startGate.first}: ${lastDistance.value} m")
                }
                // Enabled when the gate is absent, skipped or within its radius at this
                // recomposition, or when davetTest is set.
                Button(
                    onClick = {
                        onBasla(startGateJson(startGate, distanceToStart(startGate, yonetici), gateSkipped.value))
                    },
                    enabled = davetTest || isAtStart(startGate, gateSkipped, yonetici),
                ) {
                    Text("Ba\u015fla".translate())
                }
                TextButton(onClick = onKapat) {
                    Text("Kapat".translate())
                }
            }
        }
    }

    /**
     * The start gate: (name, point, radius m) of the route's "baslangic" point (50 m), or of its
     * first located task (its radius, at least 30 m); null when neither exists.
     */
    fun startGate(route: RouteModel): Triple<String, GeoPoint, Double>? = run {
        // Başlangıç kapısı: rotadaki "baslangic" noktası, yoksa ilk konumlu öğe
        val startItem = route.route?.points?.firstOrNull {
            // Only a point with this role and both coordinates qualifies, and the first such point
            // wins.
            it.role == "baslangic" && it.latitude != null && it.longitude != null
        }
        if (startItem != null) {
            Triple(
                startItem.name ?: "Ba\u015flang\u0131\u00e7".translate(),
                GeoPoint(startItem.latitude!!, startItem.longitude!!),
                50.0
            )
        } else {
            // Radius example: a task radius of 45 stays 45 and 12 becomes 30. A missing radius
            // falls back to 10 and so also becomes 30.
            route.items.firstOrNull { it.hasLocation() }?.let { loc ->
                Triple(
                    loc.title ?: "Ba\u015flang\u0131\u00e7".translate(),
                    GeoPoint(loc.latitude!!, loc.longitude!!),
                    kotlin.math.max(30.0, loc.radiusMeters ?: 10.0)
                )
            }
        }
    }

    /**
     * Returns the metres from the latest fix to the gate point, taking index 0 as latitude and
     * index 1 as longitude. Returns null without a gate or without a fix.
     */
    fun distanceToStart(startGate: Triple<String, GeoPoint, Double>?, yonetici: RecordingSession): Double? {
        if (startGate == null) return null
        val fix = yonetici.latestGpsFix() ?: return null
        return GeoPoint(fix[0], fix[1]).distanceToAsDouble(startGate.second)
    }

    /**
     * Gate check for the start button. No gate or a skipped gate always passes, and a missing fix
     * always fails. Otherwise the distance must be at most the radius, inclusive.
     */
    fun isAtStart(
        startGate: Triple<String, GeoPoint, Double>?,
        gateSkipped: MutableState<Boolean>,
        yonetici: RecordingSession
    ): Boolean {
        if (startGate == null || gateSkipped.value) return true
        val distance = distanceToStart(startGate, yonetici)
        return distance != null && distance <= startGate.third
    }

    /**
     * Builds the payload with the radius and the skip flag, and adds the distance only when a fix
     * was available. Returns null without a gate.
     */
    fun startGateJson(startGate: Triple<String, GeoPoint, Double>?, distance: Double?, skipped: Boolean): JSONObject? {
        if (startGate == null) return null
        val json = JSONObject().put("yaricap_m", startGate.third).put("kapi_atlandi", skipped)
        // Example: 12.345 m becomes 123.45, rounds to 123, and is stored as 12.3.
        if (distance != null) {
            // Rounded to one decimal place
            json.put("uzaklik_m", Math.round(distance * 10) / 10.0)
        }
        return json
    }
}

// The catalog's names for the program model, and its raw JSON parts as this file reads them.
private fun String.translate() = AppUtils.translate(this)
private val RouteModel.items get() = gorevler
/**
 * Null when the model has no guzergah, which makes route?.points empty in the functions above.
 */
private val RouteModel.route get() = guzergah?.let(::RouteView)
private fun Task.hasLocation() = hasLocation
/**
 * Reads the step type from the tur key. Anything that is not a JSONObject gives null, so
 * ShowLegend skips it.
 */
private val Any?.type: String? get() = (this as? JSONObject)?.optString("tur")

/**
 * Keeps only the RoutePoint elements, in order, each wrapped in a PointView.
 */
private class RouteView(route: Route) {
    val points = route.points.filterIsInstance<RoutePoint>().map(::PointView)
}

/**
 * Copies the fields the functions above read. Path entries that are not JSON arrays are dropped,
 * and each remaining entry becomes a double array, where optDouble gives NaN for non-numeric
 * values.
 */
private class PointView(point: RoutePoint) {
    val name = point.name
    val latitude = point.latitude
    val longitude = point.longitude
    val role = point.role
    /** The path leading to this point (yol) as [lat, lon] pairs. */
    val route = point.route.mapNotNull { (it as? JSONArray)?.let { a -> DoubleArray(a.length()) { i -> a.optDouble(i) } } }
}
