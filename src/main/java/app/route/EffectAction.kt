/*
 * One function object covers six actions. The value of kind chooses the action, and first and
 * second hold its inputs, which each branch casts to the types it expects. Kind 0 builds a
 * DisposableLocationEffect, kind 1 replaces one list entry, kind 2 starts location updates and
 * kind 3 builds an osmdroid map of a route. Kind 4 hooks a compass listener to a boolean state,
 * and any other kind submits a code. A mismatched kind or input fails with a ClassCastException at
 * the first cast.
 */
package app.route

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.location.LocationManager
import android.os.Looper
import android.os.WorkSource
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.effects.DisposableLocationEffect
import app.effects.DisposableSensorEffect
import app.recording.LocationUpdateCallback
import app.recording.LocationUpdateListener
import app.recording.RecordingSession
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import org.osmdroid.util.BoundingBox
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import app.route.AksProgram as Program
import app.route.MapZoomRunnable as ZoomRunnable

class EffectAction(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : (Any?) -> Any? {
    /**
     * Stores the recording in first and the context in second, the order startLocationUpdates
     * casts them in, and fixes kind to 2.
     */
    constructor(context: Context, recording: RecordingSession) : this(recording, 2, context)

    /**
     * The returned LocationSession holds whichever of the fused callback and the LocationManager
     * listener was set up. Both are null when fine location is not granted or neither source is
     * usable.
     */
    private fun startLocationUpdates(): Any? {
        val recording = first as RecordingSession
        val context = second as Context

        // 0 is PackageManager.PERMISSION_GRANTED. Without this permission no updates are requested
        // at all.
        val hasFineLocationPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0

        var fusedLocationCallback: LocationUpdateCallback? = null
        var locationManagerListener: LocationUpdateListener? = null

        val locationManager = context.getSystemService("location") as? LocationManager

        if (hasFineLocationPermission) {
            // Try Google Play Services first
            val playServicesAvailable = try {
                // 0 is ConnectionResult.SUCCESS. Any Throwable from the check counts as
                // unavailable, so the code falls back to LocationManager instead of failing.
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0
            } catch (e: Throwable) {
                false
            }
            if (playServicesAvailable) {
                val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
                // Always evaluates to 1000 ms.
                val maxUpdateDelay = Math.max(0L, 1000L)
                // Asks for priority 100 every 1000 ms, no faster than 1000 ms, and lets the
                // platform batch updates for up to 1000 ms.
                val fusedLocationRequest = LocationRequest.Builder(100, 1000L).setMinUpdateIntervalMillis(1000L)
                    .setMaxUpdateDelayMillis(maxUpdateDelay).build()
                val fusedCallback = LocationUpdateCallback(1, recording)
                fusedLocationCallback = fusedCallback
                // Fused results are delivered on the main looper to a callback that holds the
                // recording.
                fusedLocationProviderClient.requestLocationUpdates(fusedLocationRequest, fusedCallback, Looper.getMainLooper())
            } else if (locationManager != null) {
                // Fall back to LocationManager
                val managerListener = LocationUpdateListener(1, recording)
                locationManagerListener = managerListener
                // Any exception is swallowed. If the gps request throws, the network request in
                // the same block is skipped.
                runCatching {
                    // Each enabled provider gets the same listener with a 1000 ms minimum time and
                    // 0 m minimum distance, so gps and network fixes can both arrive. If neither
                    // provider is enabled, the listener is still returned but never registered.
                    if (locationManager.isProviderEnabled("gps")) {
                        locationManager.requestLocationUpdates("gps", 1000L, 0.0f, managerListener, Looper.getMainLooper())
                    }
                    if (locationManager.isProviderEnabled("network")) {
                        locationManager.requestLocationUpdates("network", 1000L, 0.0f, managerListener, Looper.getMainLooper())
                    }
                }
            }
        }

        return LocationSession(fusedLocationCallback, locationManagerListener, context, locationManager)
    }

    /**
     * p1 must be a Context, first the program and second an ArrayList of SignMarker.
     */
    private fun createMapView(p1: Any?): Any? {
        val context = p1 as Context

        val mapView = MapView(context)
        mapView.setMultiTouchControls(true)

        // Hides the zoom buttons; zooming is left to the multi-touch gestures enabled above.
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

        val program = first as Program

        MapTileSources.setMapStyle(mapView, program.mapStyle)

        val routePoints = RouteBuilder.routePoints(program)

        // Draw the route as a dashed line when there is more than one point
        if (routePoints.size >= 2) {
            val polyline = Polyline(mapView)

            polyline.setPoints(routePoints)
            // The route is blue and 7 px wide, drawn as 10 px dashes with 16 px gaps.
            polyline.outlinePaint.color = Color.rgb(33, 150, 243)
            polyline.outlinePaint.strokeWidth = 7.0F
            polyline.outlinePaint.pathEffect = DashPathEffect(floatArrayOf(10.0F, 16.0F), 0.0F)

            mapView.overlays.add(polyline)
        }

        val points = second as ArrayList<SignMarker>

        for (point in points) {
            val marker = Marker(mapView)

            marker.position = point.point

            // Anchors the icon at its bottom centre so its tip sits on the point.
            marker.setAnchor(0.5F, 1.0F)

            // The roles "baslangic" and "bitis" get a fixed prefix before the name. Every other
            // role shows its number, so number 3 named "Gate" gives "3. Gate".
            marker.title = if (point.role == "baslangic") {
                "\uD83D\uDEA9 " + point.name
            } else if (point.role == "bitis") {
                "\uD83C\uDFC1 " + point.name
            } else {
                "${point.number}. ${point.name}"
            }

            mapView.overlays.add(marker)
        }

        // The view is fitted to the marker positions only. Route points outside them are not
        // included.
        val destination = points.map { it.point }

        val boundingBox = BoundingBox.fromGeoPointsSafe(destination)
        // Posted to the view's queue so that the fit runs later on the UI thread, not during
        // construction.
        mapView.post(ZoomRunnable(mapView, boundingBox, 1))

        mapView.setMultiTouchControls(true)

        return mapView
    }

    /**
     * first must be the CompassSensorListener and second the boolean state that its rotation
     * callback will update.
     */
    private fun startCompass(): Any? {
        val targetState = second as MutableState<Boolean>

        val rotationCallback = NavigationStateSetter(26, targetState)

        val compassSensorListener = first as CompassSensorListener

        // Replaces any callback set earlier through start, so rotation changes now go to the
        // NavigationStateSetter.
        compassSensorListener.onRotationChanged = rotationCallback

        val sensorManager = compassSensorListener.sensorManager

        // 11 is the rotation vector sensor type
        val rotationSensor = sensorManager.getDefaultSensor(11)

        if (rotationSensor != null) {
            // 2 is SensorManager.SENSOR_DELAY_UI. Without a rotation-vector sensor the callback is
            // still set, but no events ever arrive.
            sensorManager.registerListener(compassSensorListener, rotationSensor, 2)
        }

        return DisposableSensorEffect(6, compassSensorListener)
    }

    /**
     * The visible state is set to false before the code reaches the callback, so the callback sees
     * it already hidden.
     */
    private fun submitCode(p1: Any?): Any? {
        val code = p1 as String

        val visibleState = second as MutableState<Boolean>

        visibleState.value = false

        val onCode = first as (String) -> Unit

        onCode(code)

        return Unit
    }

    /**
     * Copies the list, replaces one entry and assigns the new list, so the state holds a new
     * instance. For example, ["a","b"] with index 1 and "c" becomes ["a","c"]. An index out of
     * range throws IndexOutOfBoundsException.
     */
    private fun updateListItem(p1: Any?): Any? {
        val value = p1 as String
        val listState = first as MutableState<List<String>>

        val index = second as Int

        val toMutableList = listState.value.toMutableList()

        toMutableList[index] = value

        listState.value = toMutableList

        return Unit
    }

    private fun createExecutorEffect(p1: Any?): Any? {
        val scope = p1 as DisposableEffectScope

        val executor = first as ExecutorService

        val context = second as Context

        return DisposableLocationEffect(scope, executor, context, 6)
    }

    /**
     * Negative kinds and kinds 5 and above all go to submitCode.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> createExecutorEffect(p1)
            1 -> updateListItem(p1)
            2 -> startLocationUpdates()
            3 -> createMapView(p1)
            4 -> startCompass()
            else -> submitCode(p1)
        }
    }
}

// The program's map style under the name this file uses.
private val Program.mapStyle get() = haritaStili
