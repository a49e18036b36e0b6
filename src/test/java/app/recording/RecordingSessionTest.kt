/*
 * Runs RecordingSession from start to finish under Robolectric. start moves the session into
 * recording and launches KayitHizmeti, whose GPS fixes build the track; other tests check the step
 * counter, the rest and resume segments, the ratings and saved summary, the distance filter and
 * the calorie estimate. Each test gets a fresh session. The @Before step stores the participant
 * code "SRBTEST", 70 kg and 175 cm in the "actiscope" preferences and grants fine location. The
 * file paths and calorie figures asserted below rely on these values.
 */
package app.recording

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.route.OnSessionChange
import app.route.pollState
import app.util.AppUtils
import com.alperasci.actiscope.Kayit.KayitHizmeti
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecordingSessionTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val session = RecordingSession(app)

    @Before
    fun profile() {
        app.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit()
            .putString("katilimciKod", "SRBTEST").putFloat("profilKilo", 70f).putInt("profilBoy", 175).commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Builds a GPS fix stamped with the current wall time and elapsed realtime; the 5 m default
     * accuracy passes the distance filter, while 80 m in the distance test does not.
     */
    private fun fix(lat: Double, lon: Double, accuracy: Float = 5f) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        this.accuracy = accuracy
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun startRecordsTheGpsTrackThroughTheService() {
        session.start()
        assertEquals(ActivityPhase.KAYIT, session.phase)
        val intent = shadowOf(app).nextStartedService
        assertEquals(KayitHizmeti::class.java.name, intent.component!!.className)
        // Creates the service from the intent start sent, so it can receive the simulated fixes.
        Robolectric.buildService(KayitHizmeti::class.java, intent).create()
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        // Three fixes 0.001° of latitude (about 111 m) apart, northwards.
        for (i in 0..2) {
            gps.simulateLocation(fix(41.0 + i * 0.001, 29.0))
            // One simulated second after each fix lets it be delivered before the next one is
            // sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(3, session.track.size)
        // Two legs of about 111.2 m each, 222.4 m in all.
        assertEquals(222.4, session.distanceM, 0.5)
        // Index 0 is the latitude of the newest fix, 41.0 + 2 × 0.001.
        assertEquals(41.002, session.lastLocation()!![0], 1e-9)
        session.finish(5, 5)
        // finish writes the track to a CSV file under the participant's folder, one row of six
        // columns per fix.
        val rows = File(app.filesDir, "ActiScope/SRBTEST/SRBTEST_konum.csv").readLines()
        assertEquals(3, rows.size)
        assertEquals(6, rows[0].split(",").size)
    }

    @Test
    fun stepsComeFromTheStepCounter() {
        val sensors = app.getSystemService(SensorManager::class.java)
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).addSensor(counter)
        session.start()
        // The counter counts since boot: the first reading is the baseline.
        for (total in floatArrayOf(5000f, 5040f, 5120f)) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, floatArrayOf(total)).build())
        }
        // 5120 − 5000: steps are counted from the first reading, not from zero.
        assertEquals(120, session.stepCount)
        session.finish(null, null)
        // finish unregisters the session as a sensor listener.
        assertTrue(!shadowOf(sensors).hasListener(session))
    }

    @Test
    fun restAndResumeCloseAndOpenSegments() {
        var changes = 0
        session.onChange = OnSessionChange { changes++ }
        session.start()
        // The short sleeps give each segment a length above zero, so the rest time can be checked.
        Thread.sleep(5)
        session.pause()
        assertEquals(ActivityPhase.DINLENME, session.phase)
        // A pause while already resting must change nothing.
        session.pause()
        Thread.sleep(5)
        // From DINLENME the toggle resumes recording and opens a new active segment.
        session.togglePause()
        assertEquals(ActivityPhase.KAYIT, session.phase)
        session.finish(6, 7)
        assertEquals(listOf("aktif", "dinlenme", "aktif"), session.segments.map { it.label })
        // Each segment starts where the previous one ended.
        assertEquals(session.segments[0].endMs, session.segments[1].startMs)
        assertEquals(session.segments[1].endMs, session.segments[2].startMs)
        val rest = session.segments[1].endMs - session.segments[1].startMs
        assertTrue(rest >= 5)
        // Active time is the whole elapsed time less the one rest segment.
        assertEquals(session.elapsedMs() - rest, session.activeMs())
        // start, pause, resume and end; the second pause was ignored.
        assertEquals(4, changes)
    }

    @Test
    fun finishKeepsTheRatingsAndTheSummaryAndStopsRecording() {
        session.start()
        shadowOf(app).nextStartedService
        // A heart-rate sum of 300 over 2 samples gives the average of 150 in the summary.
        session.workoutHrSum = 300
        session.workoutHrCount = 2
        session.sampleCount = 2
        // Ratings come in as floats; 8.4 is stored as 8.
        session.finish(7f, 8.4f)
        val summary = AppUtils.loadSummaries(app).single()
        assertEquals("SRBTEST", summary.katilimci)
        assertEquals(false, summary.gonderildi)
        assertEquals(7, summary.rpe)
        assertEquals(8, summary.eglence)
        assertEquals(150, summary.ortNabiz)
        assertEquals(2, summary.nabiz)
        assertEquals(session.elapsedMs(), summary.sureMs)
        assertEquals(ActivityPhase.BITTI, session.state)
        assertEquals(7, session.difficulty)
        assertEquals(8, session.enjoyment)
        assertEquals(KayitHizmeti::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertNull(session.gyroWriter)
        // After finish the elapsed time is frozen: it stays the same across the sleep.
        val elapsed = session.elapsedMs()
        Thread.sleep(5)
        assertEquals(elapsed, session.elapsedMs())
        // Fixes after the end are not recorded.
        session.addLocation(fix(41.0, 29.0))
        assertEquals(0, session.track.size)
    }

    @Test
    fun distanceSkipsInaccurateAndNearFixes() {
        // 0.001° of latitude is about 111.19 m.
        assertEquals(111.19, RecordingSession.metresBetween(41.0, 29.0, 41.001, 29.0), 0.01)
        session.start()
        session.addLocation(fix(41.0, 29.0))
        // Fixes nearer than the filter's distance to the last kept point are skipped.
        session.addLocation(fix(41.0, 29.0001)) // about 8 m: too near
        session.addLocation(fix(41.01, 29.0, accuracy = 80f)) // too inaccurate
        session.addLocation(fix(41.0, 29.0002)) // about 17 m from the first point
        assertEquals(2, session.track.size)
        // 0.0002° of longitude at 41° N: 111.19 × cos 41° × 0.2 ≈ 16.8 m.
        assertEquals(16.8, session.distanceMeters, 0.1)
        // The count includes all four fixes, even the ones not kept in the track.
        assertEquals(4, session.locationCount)
        session.finish(null, null)
    }

    @Test
    fun anUnreadableSummaryFileIsKeptWhenTheNextSessionIsSaved() {
        val dir = AppUtils.dataDir(app)
        // Writes a summary file that stops partway through its JSON.
        File(dir, "ozet.json").writeText("[{\"id\":\"eski\"")
        session.start()
        session.finish(null, null)
        assertEquals(1, AppUtils.loadSummaries(app).size)
        // The unreadable file is kept beside the new one, with a .bozuk name and its text
        // unchanged.
        assertEquals(listOf("[{\"id\":\"eski\""), dir.listFiles()!!.filter { it.name.endsWith(".bozuk") }.map { it.readText() })
    }

    @Test
    fun theLiveLoopShowsTheSpeedOfTheLatestFix() = runTest {
        session.start()
        // 3.5 m/s is the speed the live loop should show.
        session.addLocation(fix(41.0, 29.0).apply { speed = 3.5f })
        val speed = mutableStateOf<Double?>(null)
        val poll = launch {
            pollState(session, false, mutableStateOf("canli"), mutableStateOf(null), speed, mutableStateOf(null), mutableStateOf(null))
        }
        // runCurrent runs the poll's first pass without moving virtual time; cancelling the loop
        // lets runTest finish.
        runCurrent()
        poll.cancel()
        assertEquals(3.5, speed.value!!, 1e-6)
    }

    @Test
    fun caloriesEstimateFromWeightDistanceAndTime() {
        // Walking 3 km in 36 min: 70 × 0.005 × (0.1 × 3000 + 3.5 × 36).
        assertEquals(149.1, session.estimateCalories(0, 3000.0, 36 * 60_000L)!!, 1e-6)
        // Running 5 km in 25 min (200 m/min) counts 0.2 per metre.
        assertEquals(380.625, session.estimateCalories(0, 5000.0, 25 * 60_000L)!!, 1e-6)
        // Indoors the steps give the distance: 1000 × 0.415 × 1.75 m.
        assertEquals(0.35 * (72.625 + 35.0), session.estimateCalories(1000, 0.0, 10 * 60_000L)!!, 1e-6)
        // With no weight in the profile there is no estimate at all, so the result is null.
        app.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().remove("profilKilo").commit()
        assertNull(session.estimateCalories(1000, 500.0, 60_000L))
    }

    @Test
    fun aScreensLocationCallbackOnlyMovesTheCurrentPosition() {
        var told = 0
        session.onLocationUpdate = { told++ }
        // One result with two fixes: each fix moves the current position in turn and calls the
        // listener once.
        LocationUpdateCallback(1, session).onLocationResult(LocationResult.create(listOf(fix(41.0, 29.0), fix(41.5, 29.5))))
        assertEquals(41.5, session.currentFix()!![0], 1e-9)
        // Index 2 of the current fix is its accuracy, 5 m from the fix helper.
        assertEquals(5.0, session.currentFix()!![2], 1e-9)
        assertEquals(2, told)
        // A screen's callback does not add fixes to the recorded track.
        assertEquals(0, session.track.size)
    }
}
