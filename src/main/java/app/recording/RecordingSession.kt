package app.recording

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import org.json.JSONObject

/** The recording of one activity (the "yönetici" the screens pass around). */
class RecordingSession(val context: Context) {
    /** programId of the route being recorded, or null when no route runs. */
    var activeRouteId: String? = null

    /** Phase of the recording; null while nothing is recorded. */
    var phase: ActivityPhase? = null
    var state: ActivityPhase = ActivityPhase.HAZIR
    val status: ActivityPhase get() = state
    val segments: MutableList<Segment> = mutableListOf()
    var segmentLabel: String = "aktif"
    var segmentStart: Long = 0L
    var onPhaseChange: (() -> Unit)? = null
    var activeProgramId: String? = null

    fun elapsedMs(): Long = TODO("issue 8: time recorded so far")

    /** Latest fix as (lat, lon, accuracy, time), also while nothing is recorded (route preview). */
    val locationState: MutableState<DoubleArray?> = mutableStateOf(null)
    fun lastLocation(): DoubleArray? = locationState.value
    fun latestGpsFix(): DoubleArray? = lastLocation()

    /** Live heart rate of the band; null while no band sends. */
    var latestHeartRate: Int? = null
    val heartRate: Int? get() = latestHeartRate

    /** Answers and events of the route being played. */
    val events: MutableList<JSONObject> = mutableListOf()

    private var tracking: LocationListener? = null

    /**
     * Follows GPS and network fixes into [locationState] (once a second) until [stopTracking];
     * nothing without the location permission. A second call while tracking does nothing.
     */
    fun startTracking(ctx: Context) {
        val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        if (tracking != null || ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val listener = LocationListener {
            locationState.value = doubleArrayOf(it.latitude, it.longitude, it.accuracy.toDouble(), it.time.toDouble())
        }
        tracking = listener
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (manager.isProviderEnabled(provider)) manager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper())
        }
    }

    fun stopTracking() {
        val listener = tracking ?: return
        tracking = null
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(listener)
    }
}
