package app.recording

import android.Manifest
import android.content.Context
import org.json.JSONObject
import android.os.Looper
import android.location.LocationManager
import android.location.LocationListener
import android.content.pm.PackageManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import app.actiscope.util.SessionUtils
import app.route.GpsPoint
import app.route.OnSessionChange
import app.route.ToggleRestAction
import app.tracking.postLivePosition
import app.util.AppUtils
import app.telemetry.TelemetryLogger
import com.alperasci.actiscope.Ag.YuklemeIsi
import com.alperasci.actiscope.Kayit.KayitHizmeti
import java.io.File
import java.io.FileWriter
import java.io.Writer
import session.SessionSummary
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Another name for the same class; a value of either type is the same object.
 */
typealias KayitYoneticisi = RecordingSession

/**
 * The recording of one activity (the "yönetici" the screens pass around): the phase with its
 * active and rest segments, the GPS track and its distance, steps, heart rate and calories, the
 * raw sample files under files/ActiScope/<participant>/, and the survey's two ratings.
 */
class RecordingSession(val context: Context) : SensorEventListener {
    val ctx: Context get() = context

    @JvmField var state = ActivityPhase.HAZIR
    var phase: ActivityPhase
        get() = state
        set(value) { state = value }

    val status: ActivityPhase get() = state

    /** programId of the route being recorded; null for a free activity. */
    var activeRouteId: String? = null
    var activeProgramId: String?
        get() = activeRouteId
        set(value) { activeRouteId = value }

    /** The route's progress (task, step, score, open task record and the closed ones), kept so a reopened route resumes. */
    var taskIndex = 0
    var stepIndex = 0
    var score = 0
    var taskCount = 0
    var completedTaskCount = 0
    var taskTitle: String? = null
    var activeTask: JSONObject? = null
    val taskLog: MutableList<JSONObject> = mutableListOf()
    /** The route whose progress is kept (programId and name); the progress under its resume names. */
    var savedProgramId: String? = null
    var savedTitle: String? = null
    val savedTaskIndex: Int get() = taskIndex
    val savedStepIndex: Int get() = stepIndex
    val savedTotalSteps: Int get() = score

    /** A GPS gate opened by hand at [distance] metres from the point (radius [radius]) goes into the events. */
    fun logGpsGateOpened(distance: Double?, radius: Double) {
        // A missing distance is written as JSON null, not left out.
        events.add(JSONObject().put("tur", "kapi_elle").put("uzaklik_m", distance ?: JSONObject.NULL).put("yaricap_m", radius).put("t_ms", System.currentTimeMillis()))
    }

    /** Wall-clock start and end; 0 before the start and while running. */
    var startTime = 0L
    var endTime = 0L

    /** Closed segments, and the type and start of the open one. */
    @JvmField val segments: MutableList<Segment> = ArrayList()
    @JvmField var currentType = "aktif"
    @JvmField var currentStartMs = 0L
    @JvmField var onChange: OnSessionChange? = null
    var segmentLabel: String
        get() = currentType
        set(value) { currentType = value }
    var segmentStart: Long
        get() = currentStartMs
        set(value) { currentStartMs = value }
    var onPhaseChange: OnSessionChange?
        get() = onChange
        set(value) { onChange = value }
    var onChangeListener: OnSessionChange?
        get() = onChange
        set(value) { onChange = value }

    /** Track points (lat, lon, time) and the distance along them in metres. */
    @JvmField val routePoints = ArrayList<DoubleArray>()
    var distanceMeters = 0.0
    val distanceM: Double get() = distanceMeters
    val haversineKm: Double get() = distanceMeters
    val track: List<GpsPoint> get() = routePoints.map { GpsPoint(it[0], it[1]) }

    /** Latest fix as (lat, lon, accuracy, time), and who is told of each fix. */
    val locationState: MutableState<DoubleArray?> = mutableStateOf(null)
    var onLocationUpdate: (() -> Unit)? = null
    var locationCount = 0
    /** Speed of the latest fix in m/s, null while it reports none. */
    var speed: Double? = null
    fun lastLocation(): DoubleArray? = locationState.value
    fun currentFix(): DoubleArray? = lastLocation()
    fun latestGpsFix(): DoubleArray? = lastLocation()

    /** Answers and events of the route being played. */
    val events: MutableList<JSONObject> = mutableListOf()

    /** The photo, video and audio answers kept with this session, in its folder. */
    val mediaClips: MutableList<File> = mutableListOf()

    /**
     * Keeps a captured [file] with the session: copied into the session's folder and listed in the
     * events ({"tur": kind, "gorev", "adim", "dosya"}). False when it could not be written.
     */
    fun addMediaClip(file: File, kind: String, missionId: String, stepType: String): Boolean = try {
        val kod = SessionUtils.getParticipantCode(context)
        val dir = File(AppUtils.dataDir(context), kod).apply { mkdirs() }
        // Named <participant>_<start>_<kind>_<n>.<ext>, where n counts this session's clips from
        // 1, so clips of one kind do not overwrite each other.
        val kept = file.copyTo(File(dir, "${kod}_${startTime}_${kind}_${mediaClips.size + 1}.${file.extension}"), true)
        mediaClips.add(kept)
        // Listed only after the copy succeeded; on failure neither list changes.
        events.add(JSONObject().put("tur", kind).put("gorev", missionId).put("adim", stepType).put("dosya", kept.name).put("t_ms", System.currentTimeMillis()))
        true
    } catch (e: Exception) {
        TelemetryLogger.logError("çekim saklanamadı: ${e.message}")
        false
    }

    private var tracking: LocationListener? = null

    /**
     * Follows GPS and network fixes into [locationState] (once a second) until [stopTracking];
     * nothing without the location permission. A second call while tracking does nothing.
     */
    fun startTracking(ctx: Context) {
        val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        // Without the fine-location permission, or while already tracking, nothing is registered.
        if (tracking != null || ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val listener = LocationListener {
            locationState.value = doubleArrayOf(it.latitude, it.longitude, it.accuracy.toDouble(), it.time.toDouble())
        }
        tracking = listener
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            // Updates come at most once a second with no minimum distance, and only from providers
            // enabled now. If none is enabled, tracking is still set, so startTracking does
            // nothing until stopTracking.
            if (manager.isProviderEnabled(provider)) manager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper())
        }
    }

    fun stopTracking() {
        val listener = tracking ?: return
        // Cleared first, so startTracking can register again afterwards.
        tracking = null
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(listener)
    }


    var steps = 0
    val stepCount: Int get() = steps
    val totalSteps: Int get() = steps
    /**
     * -1 means no step-counter reading yet. The sensor counts steps since reboot, so the first
     * reading becomes the base.
     */
    private var stepBase = -1f
    var accelCount = 0

    /** The heart-rate band that the screens hand on: its live bpm, and whether it is not the assigned one. */
    var band: DeviceInfo? = null

    /** Heart-rate rows and statistics, and the kcal from heart rate (written by SampleRecorder). */
    var gyroWriter: Writer? = null
    var sampleCount = 0
    val heartRateCount: Int get() = sampleCount
    var latestHeartRate: Int? = null
    /**
     * While a band is attached its live value is shown, even when that is null.
     */
    val heartRate: Int? get() = if (band != null) band?.heartRate else latestHeartRate
    var workoutHrSum = 0
    var workoutHrCount = 0
    var workoutHrMax = 0
    val maxHeartRate: Int get() = workoutHrMax
    var sarMetLastSampleMs = 0L
    var workoutMetKcal = 0.0
    val calories: Double get() = workoutMetKcal
    val kcal: Double get() = workoutMetKcal

    /** Effort (RPE) and enjoyment from the survey, 0 to 10. */
    @JvmField var pendingFirst: Int? = null
    @JvmField var pendingSecond: Int? = null
    var difficulty: Int?
        get() = pendingFirst
        set(value) { pendingFirst = value }
    var enjoyment: Int?
        get() = pendingSecond
        set(value) { pendingSecond = value }

    private var konumWriter: Writer? = null
    private var ivmeWriter: Writer? = null
    private val sensors get() = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Starts recording: an active segment from now, the sample files, the step counter and the
     * accelerometer, and the recording service that follows GPS.
     */
    fun start() {
        val now = System.currentTimeMillis()
        startTime = now
        currentType = "aktif"
        currentStartMs = now
        state = ActivityPhase.KAYIT
        val kod = SessionUtils.getParticipantCode(context)
        val dir = File(AppUtils.dataDir(context), kod).apply { mkdirs() }
        // The files are opened for appending, so all recordings of one participant go into the
        // same three files.
        gyroWriter = FileWriter(File(dir, "${kod}_nabiz.csv"), true)
        konumWriter = FileWriter(File(dir, "${kod}_konum.csv"), true)
        ivmeWriter = FileWriter(File(dir, "${kod}_ivme.csv"), true)
        sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensors.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
        sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            // The accelerometer runs at the faster game rate; a device without either sensor
            // simply skips it.
            sensors.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
        // Set before the service starts and cleared in finish before it stops.
        KayitHizmeti.yonetici = this
        ContextCompat.startForegroundService(context, Intent(context, KayitHizmeti::class.java))
        onChange?.invoke()
    }

    /** Closes the active segment and opens a rest segment. */
    fun pause() {
        ToggleRestAction(this, 1).invoke()
    }

    /** Closes the rest segment and opens an active one. */
    fun resume() {
        ToggleRestAction(this, 0).invoke()
    }

    /** How often the phase was toggled, as Compose state: a screen that reads it follows the phase. */
    val pauseToggles = mutableStateOf(0)

    fun togglePause() {
        if (state == ActivityPhase.DINLENME) resume() else pause()
        // Counted after the phase change, so readers see the new phase.
        pauseToggles.value++
    }

    /**
     * Ends the recording with the survey's ratings (numbers, rounded): closes the open segment,
     * stops the sensors and the recording service, closes the sample files and keeps the summary
     * in ozet.json for the history, not yet sent (gonderildi = false) so the upload queue takes it.
     */
    fun finish(rpe: Any?, eglence: Any?) {
        val now = System.currentTimeMillis()
        // The open segment closes at the same instant as endTime.
        segments.add(Segment(currentType, currentStartMs, now))
        endTime = now
        state = ActivityPhase.BITTI
        // Any Number is rounded (6.5 gives 7); null stays null. A non-number throws
        // ClassCastException.
        pendingFirst = (rpe as Number?)?.toFloat()?.roundToInt()
        pendingSecond = (eglence as Number?)?.toFloat()?.roundToInt()
        sensors.unregisterListener(this)
        KayitHizmeti.yonetici = null
        context.stopService(Intent(context, KayitHizmeti::class.java))
        // Closing flushes the buffered rows to the files.
        listOf(gyroWriter, konumWriter, ivmeWriter).forEach { it?.close() }
        gyroWriter = null
        konumWriter = null
        ivmeWriter = null
        // The summary is stored before the upload is queued, so the queued work can find it.
        AppUtils.addSummary(context, summary())
        YuklemeIsi.enqueue(context)
        onChange?.invoke()
    }

    /**
     * The finished recording as kept in ozet.json, with the route's name and score when it ran a
     * route, and a note when the band was not the one assigned to the participant.
     */
    fun summary(): SessionSummary {
        val kod = SessionUtils.getParticipantCode(context)
        return SessionSummary(
            "$kod-$startTime", kod, startTime, endTime, elapsedMs(), activeMs(),
            accelCount, sampleCount, locationCount, false,
            workoutMetKcal.takeIf { it > 0.0 },
            estimateCalories(steps, distanceMeters, elapsedMs()),
            steps, distanceMeters, averageBpm(), difficulty, enjoyment, savedTitle, score.takeIf { savedTitle != null },
            band?.serialMismatch == true,
        )
    }

    /** Time since the start, up to the end once finished; 0 before the start. */
    fun elapsedMs(): Long = when {
        startTime == 0L -> 0L
        // A non-zero endTime means finished, so the time stops growing.
        endTime > 0L -> endTime - startTime
        else -> System.currentTimeMillis() - startTime
    }

    fun elapsedMillis(): Long = elapsedMs()
    fun durationMs(): Long = elapsedMs()

    /** Time spent in active segments, the open one included. */
    fun activeMs(): Long {
        // The open segment counts only while recording; during rest it is a rest segment.
        val open = if (state == ActivityPhase.KAYIT) System.currentTimeMillis() - currentStartMs else 0L
        // Segments aktif 0–60 000 and 90 000–150 000 give 120 000 ms, plus the open part.
        return segments.filter { it.label == "aktif" }.sumOf { it.endMs - it.startMs } + open
    }

    fun averageBpm(): Int? =
        if (workoutHrCount > 0) (workoutHrSum.toDouble() / workoutHrCount).roundToInt() else null

    fun averageHeartRate(): Int? = averageBpm()

    /**
     * kcal from the profile weight by the ACSM walking/running equations: 0.1 (walking) or 0.2
     * (running, faster than 134 m/min) ml O2 per kg and metre, plus 3.5 ml per kg and minute,
     * at 5 kcal per litre O2. The distance is the GPS distance, or the steps times a stride of
     * 0.415 × height (0.75 m without a height) where that is longer, e.g. indoors. Null without a
     * weight or before any time has passed.
     */
    fun estimateCalories(steps: Int, distM: Double, ms: Long): Double? {
        val prefs = SessionUtils.getPrefs(context)
        val kg = prefs.getFloat("profilKilo", 0f).toDouble()
        if (kg <= 0.0 || ms <= 0L) return null
        val boyCm = prefs.getInt("profilBoy", 0)
        // A height of 180 cm gives a 0.747 m stride, so 1000 steps make 747 m, which is used only
        // when it exceeds the GPS distance.
        val metre = max(distM, steps * (if (boyCm > 0) boyCm * 0.00415 else 0.75))
        val dakika = ms / 60000.0
        // Example: 70 kg, 3000 m in 30 min is 100 m/min, so walking: 0.35 × (300 + 105) = 141.75
        // kcal.
        val perMetre = if (metre / dakika > 134.0) 0.2 else 0.1
        return kg * 0.005 * (perMetre * metre + 3.5 * dakika)
    }

    /**
     * One fix from the recording service, while recording or resting: a row in the location
     * file and the current position; a fix accurate to 50 m that lies 10 m or more from the last
     * track point becomes a track point and adds its distance.
     */
    private var lastLiveMs = 0L

    fun addLocation(konum: Location) {
        // Fixes before the start or after finish are dropped entirely.
        if (state != ActivityPhase.KAYIT && state != ActivityPhase.DINLENME) return
        val now = System.currentTimeMillis()
        val lat = konum.latitude
        val lon = konum.longitude
        // A fix without accuracy counts as 0 m and so always passes the 50 m check.
        val acc = if (konum.hasAccuracy()) konum.accuracy.toDouble() else 0.0
        // Row: wall-clock ms, lat, lon, altitude, speed, accuracy. The time is the phone's, not
        // the fix's.
        konumWriter?.write("$now,$lat,$lon,${konum.altitude},${konum.speed},$acc\n")
        locationCount++
        locationState.value = doubleArrayOf(lat, lon, acc, now.toDouble())
        speed = if (konum.hasSpeed()) konum.speed.toDouble() else null
        // The live position goes to the trainers at the profile's interval (canliAralikSn, else 30 s).
        if (now - lastLiveMs >= SessionUtils.getPrefs(context).getInt("canliAralikSn", 30) * 1000L) {
            // lastLiveMs starts at 0, so the first fix is posted at once.
            lastLiveMs = now
            // Posts latestHeartRate, not the band's live value.
            postLivePosition(this, lat, lon, latestHeartRate, if (state == ActivityPhase.KAYIT) "kayitta" else "dinlenme", startTime, activeRouteId)
        }
        if (acc <= 50.0) {
            val last = routePoints.lastOrNull()
            val gap = if (last == null) 0.0 else metresBetween(last[0], last[1], lat, lon)
            // The first fix starts the track with no distance. Closer fixes are measured from the
            // last kept point, so slow drift under 10 m never adds distance.
            if (last == null || gap >= 10.0) {
                distanceMeters += gap
                routePoints.add(doubleArrayOf(lat, lon, now.toDouble()))
            }
        }
        onLocationUpdate?.invoke()
    }

    /** Step counter (steps since the first reading) and accelerometer rows. */
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_STEP_COUNTER) {
            // The first reading only sets the base, so steps start at 0.
            if (stepBase < 0f) stepBase = event.values[0]
            // Truncated to whole steps.
            steps = (event.values[0] - stepBase).toInt()
        } else if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val v = event.values
            ivmeWriter?.write("${System.currentTimeMillis()},${v[0]},${v[1]},${v[2]}\n")
            accelCount++
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    companion object {
        /** Haversine distance in metres, mean Earth radius 6,371 km. */
        @JvmStatic
        fun metresBetween(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
            // 0.001° of latitude gives about 111.2 m.
            return 2 * 6_371_000.0 * asin(sqrt(a))
        }
    }
}
