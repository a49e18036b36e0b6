/*
 * Drives the live tracking screen through Compose on Robolectric against a real RecordingSession.
 * GPS fixes, steps and heart-rate sums are written into the session, then the screen's values,
 * pause and finish controls, rating and summary steps, map, demo limit and profile dialog are
 * checked. Because the live screen keeps polling, the main clock is stopped and moved by hand with
 * tick(), which lets one poll pass and waits for the UI to settle. The finish and close callbacks
 * only count calls, so tests assert how often each fired. Pace and duration formatting are checked
 * as plain functions.
 */
package app.route

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.i18n.LocalizedStrings
import app.recording.ActivityPhase
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackingScreensTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    /**
     * Made new before each test, so no test sees another's phase, fixes or segments.
     */
    private lateinit var session: RecordingSession
    private var finished = 0
    private var closed = 0

    @Before
    fun profile() {
        // Weight and height are stored up front so the dialog that asks for them stays away.
        // profileDialogAsksWeightAndHeightWhenMissing removes them to bring it back.
        prefs.edit().putString("katilimciKod", "SRBUI").putFloat("profilKilo", 70f).putInt("profilBoy", 175).commit()
        // No network for osmdroid's tile downloader.
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        session = RecordingSession(ctx)
        // The expected texts below are the Turkish strings.
        LocalizedStrings.languageCode = "tr"
    }

    private fun show() {
        // Stopped before setContent so the first frame is drawn by the tick() below, not by a
        // clock running on its own.
        rule.mainClock.autoAdvance = false
        rule.setContent { TrackingScreens.TrackingScreen(session, DeviceInfo(ctx), { finished++ }, { closed++ }) }
        tick()
    }

    /** One poll of the live values. */
    private fun tick() {
        // Advances 1.1 s of virtual time, then waits until recomposition and effects are idle.
        rule.mainClock.advanceTimeBy(1_100)
        rule.waitForIdle()
    }

    /**
     * Each latitude is one 5 m-accurate GPS fix at longitude 29.0; 0.001° of latitude is about 111
     * m.
     */
    private fun walk(vararg lats: Double) = lats.forEach {
        session.addLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = it; longitude = 29.0; accuracy = 5f })
    }

    @Test
    fun holdToStartRunsOnlyAfterTwoSeconds() {
        var started = 0
        rule.mainClock.autoAdvance = false
        rule.setContent { TrackingScreens.StartButton(eylem = { started++ }) }
        val button = rule.onNodeWithText("BAŞLAT")
        // A 1 s press released early, followed by 2 s more on the clock, must not start anything.
        // A 2.2 s hold must start exactly once.
        button.performTouchInput { down(center) }
        rule.mainClock.advanceTimeBy(1_000)
        button.performTouchInput { up() }
        rule.mainClock.advanceTimeBy(2_000)
        assertEquals(0, started)
        button.performTouchInput { down(center) }
        rule.mainClock.advanceTimeBy(2_200)
        button.performTouchInput { up() }
        rule.waitForIdle()
        assertEquals(1, started)
    }

    @Test
    fun liveStatsShowDistanceHeartRateStepsAndCalories() {
        session.start()
        // 0.002° of latitude is about 222 m, shown as 0.22. A sum of 260 over 2 readings gives 130
        // as the heart rate.
        walk(41.0, 41.001, 41.002)
        session.steps = 300
        session.workoutHrSum = 260
        session.workoutHrCount = 2
        show()
        rule.onNodeWithText("0.22").assertIsDisplayed()
        rule.onNodeWithText("130").assertIsDisplayed()
        rule.onNodeWithText("300").assertIsDisplayed()
        rule.onNodeWithText("kcal").assertIsDisplayed()
    }

    @Test
    fun tapRestsAndResumes() {
        session.start()
        show()
        // Pausing keeps recording but moves the phase to DINLENME, so resuming leaves two
        // segments: aktif, then dinlenme.
        rule.onNodeWithText("❚❚").performClick()
        tick()
        assertEquals(ActivityPhase.DINLENME, session.phase)
        rule.onNodeWithText("DURAKLATILDI — kayıt sürüyor, bölüm dinlenme").assertIsDisplayed()
        rule.onNodeWithText("▶").performClick()
        tick()
        assertEquals(ActivityPhase.KAYIT, session.phase)
        assertEquals(listOf("aktif", "dinlenme"), session.segments.map { it.label })
    }

    @Test
    fun finishWithConfirmThenRateThenSummaryAndShare() {
        session.start()
        walk(41.0, 41.001)
        show()
        rule.onNodeWithText("❚❚").performClick()
        tick()
        rule.onNodeWithText("■").performClick()
        tick()
        // Cancelling the confirm dialog must leave the session paused, not finished.
        rule.onNodeWithText("Vazgeç").performClick()
        tick()
        assertEquals(ActivityPhase.DINLENME, session.phase)
        rule.onNodeWithText("■").performClick()
        tick()
        rule.onNodeWithText("Aktivite bitirilsin mi?").assertIsDisplayed()
        // Matching the click action as well picks the confirm button rather than any other node
        // with this text.
        rule.onNode(hasText("Bitir") and hasClickAction()).performClick()
        tick()
        rule.onNodeWithText("Antrenman nasıldı?").assertIsDisplayed()
        // Off the live screen nothing polls, so the clock may run by itself again.
        rule.mainClock.autoAdvance = true
        // Continuing without touching the ratings keeps their starting values, 5 and 5, in the
        // stored summary.
        rule.onNodeWithText("Devam →").performScrollTo().performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Aktivite tamamlandı! 🎉").assertIsDisplayed()
        assertEquals(1, finished)
        assertEquals(ActivityPhase.BITTI, session.phase)
        // The summary is kept for the history and waits for the upload.
        val kept = AppUtils.loadSummaries(ctx).single()
        assertEquals(5, kept.rpe)
        assertEquals(5, kept.eglence)
        assertFalse(kept.gonderildi)
        // 0.001° of latitude is about 111.2 m, checked within 0.1 m.
        assertEquals(111.2, kept.mesafeM!!, 0.1)

        rule.onNodeWithText("Paylaş").performScrollTo().performClick()
        val activity = shadowOf(rule.activity)
        // The chooser is started some time after the click, so the test waits up to 10 s for it.
        rule.waitUntil(10_000) { activity.peekNextStartedActivity() != null }
        // The image itself: ShareActivityTaskTest.
        assertEquals(Intent.ACTION_CHOOSER, activity.nextStartedActivity.action)
        rule.onNodeWithText("Kapat").performScrollTo().performClick()
        assertEquals(1, closed)
    }

    @Test
    fun thePausedMapFitsTheTrack() {
        session.start()
        // 0.007° of latitude, about 0.78 km, lies from the first fix to the last.
        walk(41.0, 41.003, 41.007)
        show()
        rule.onNodeWithText("❚❚").performClick()
        tick()
        val map = rule.activity.window.decorView.findMap()!!
        // A 0.78 km track fills the map instead of being one pixel at zoom 0.
        assertTrue(map.zoomLevelDouble > 12)
        assertTrue(map.boundingBox.contains(41.0, 29.0) && map.boundingBox.contains(41.007, 29.0))
    }

    @Test
    fun demoStopsAfterFifteenSeconds() {
        prefs.edit().putBoolean("demoKip", true).commit()
        session.start()
        show()
        rule.onNodeWithText("🎭 DEMO — 15 saniyeyle sınırlı").assertIsDisplayed()
        // Moving the start back 15 s makes the next poll find the demo limit reached. That ends
        // the session and opens the rating step.
        session.startTime -= 15_000
        tick()
        rule.onNodeWithText("Antrenman nasıldı?").assertIsDisplayed()
    }

    @Test
    fun profileDialogAsksWeightAndHeightWhenMissing() {
        prefs.edit().remove("profilKilo").remove("profilBoy").commit()
        session.start()
        show()
        rule.onNodeWithText("Kilo (kg)").performTextInput("72.5")
        rule.onNodeWithText("Boy (cm)").performTextInput("180")
        rule.onNodeWithText("Kaydet").performClick()
        assertEquals(72.5f, prefs.getFloat("profilKilo", 0f))
        assertEquals(180, prefs.getInt("profilBoy", 0))
        // The profile saved through the dialog lets the calorie estimate give a positive number.
        assertTrue(session.estimateCalories(0, 1000.0, 600_000L)!! > 0.0)
    }

    @Test
    fun paceIsPerKilometreFromOneHundredMetres() {
        // 1_500_000 ms is 25 min over 5 km, which is 5'00" per km. Under 100 m, or at 60 min per
        // km, the pace shows as --. 3_725_000 ms is 3725 s, printed 62:05 with minutes not rolled
        // into hours.
        assertEquals("5'00\"", TrackingScreens.formatPace(1_500_000L, 5000.0))
        assertEquals("--", TrackingScreens.formatPace(60_000L, 99.0))
        assertEquals("--", TrackingScreens.formatPace(3_600_000L, 1000.0))
        assertEquals("62:05", TrackingScreens.formatDuration(3_725_000L))
    }
}
