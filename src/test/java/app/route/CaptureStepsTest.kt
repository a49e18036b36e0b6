/*
 * Drives the route capture steps through the main activity against a local CloudStub. seed
 * publishes a one-task program dated today for participant K042, startRoute taps through the home
 * card to begin a recording, and KayitHizmeti.yonetici then exposes that recording's session. Each
 * test opens a step and checks the camera, permission, keep and audio paths, including their error
 * messages. One test calls ImageFileHandler directly rather than through the screen, with a bare
 * session and plain state holders. @Before resets the service's session and points the app at a
 * new stub; @After stops that stub.
 */
package app.route

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.recording.RecordingSession
import com.alperasci.actiscope.Kayit.KayitHizmeti
import com.alperasci.actiscope.Uygulama.AnaActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.CloudStub

/** The capture steps from the home card: camera, permission, kept files, the audio answer; then the error paths. */
@RunWith(RobolectricTestRunner::class)
class CaptureStepsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        // Clears the service's session so a recording left from an earlier test is not returned.
        KayitHizmeti.yonetici = null
        cloud = CloudStub.start(0, null)
        // Turkish texts, the stub's URL as the cloud root, the participant code and a consent
        // version, all needed to reach the route screen.
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("dil", "tr").putString("bulutKok", cloud.baseUrl())
            .putString("katilimciKod", "K042").putInt("onamSurumu", 2).commit()
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // The GPS provider is switched on so starting a route is not held back by location
        // settings.
        shadowOf(ctx.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager)
            .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun stop() { runCatching { cloud.stop() } }

    /** Route "Kanıt" today with one task of these steps. */
    private fun seed(steps: String) = cloud.putProgram("K042", """{"gorevler":[{"surum":1,"programId":"kanit","ad":"Kanıt",
        "gorevler":[{"tur":"gorev","baslik":"Çekim","puan":5,"adimlar":[$steps],"metinMedya":[]}]}],
        "plan":{"plan":[{"baslik":"Kanıt","rota":"Kanıt","tarih":"${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())}"}],
        "katilimcilar":[],"antrenorler":[],"yayinMs":0}}""")

    /**
     * Polls every 20 ms for up to 5 s and returns quietly on timeout, leaving the failure to the
     * next assertion.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }
    private fun grant(vararg permissions: String) = shadowOf(ctx as Application).grantPermissions(*permissions)
    /**
     * Waits up to 15 s for any node whose text contains the given text.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }
    /**
     * Only a clickable node is chosen, so a label with the same text is not matched; the scroll is
     * tried but may fail for a node outside a scrolling container.
     */
    private fun click(text: String, exact: Boolean = false) {
        waitFor(text)
        val node = compose.onNode(hasText(text, substring = !exact) and hasClickAction())
        runCatching { node.performScrollTo() }
        node.performClick()
    }
    /**
     * The taps lead from the home card to the route settings; the session is read only then, and
     * "!!" fails the test if no recording started.
     */
    private fun startRoute(): RecordingSession {
        click("Başla", true)
        waitFor("BAŞLAT")
        click("BAŞLAT")
        click("Başla", true)
        waitFor("Rota Ayarları")
        return KayitHizmeti.yonetici!!
    }

    @Test
    fun aPhotoStepOpensTheCameraAndAShotThatFailsSaysSo() {
        // With the camera permission already granted, the camera screen opens without asking.
        grant(Manifest.permission.CAMERA)
        seed("""{"tur":"foto"},{"tur":"selfie"}""")
        ActivityScenario.launch(AnaActivity::class.java).use {
            startRoute()
            click("📷 Fotoğraf çek")
            waitFor("Vazgeç")
            // CameraX has no camera here: binding may fail first ("Kamera açılamadı: …", the same status line).
            runCatching { compose.waitUntil(5_000) { compose.onAllNodes(hasText("Kamera açılamadı", substring = true)).fetchSemanticsNodes().isNotEmpty() } }
            // CameraX has no camera here: the shutter's picture is not saved, and the screen says so.
            click("📷", true)
            waitFor("Fotoğraf çekilemedi.")
            click("Vazgeç")
            // Cancelling goes back to the first of two steps; nothing was completed.
            waitFor("Adım 1 / 2")
        }
    }

    @Test
    fun aRefusedPermissionLeavesTheStepOpen() {
        // No camera permission is granted here, so the app must ask for it.
        seed("""{"tur":"video","sureSn":10}""")
        ActivityScenario.launch(AnaActivity::class.java).use { scenario ->
            startRoute()
            click("🎥 Video çek (≤10 sn)")
            compose.waitForIdle()
            scenario.onActivity { a ->
                val asked = shadowOf(a).lastRequestedPermission
                // A video step asks for both the camera and the microphone.
                assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
                // Every requested permission is answered as denied.
                a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            }
            waitFor("İzin verilmedi")
            // The step's capture button stays, so the user can try again.
            compose.onNode(hasText("🎥 Video çek (≤10 sn)") and hasClickAction()).assertExists()
        }
    }

    @Test
    fun aKeptPhotoSelfieOrVideoStaysWithTheSessionAndCompletesTheStep() {
        // ImageFileHandler as the camera screen calls it with the file it keeps ("Kullan").
        val session = RecordingSession(ctx).apply { startTime = 1000L }
        // One task of two steps, a selfie and then a video.
        val tasks = listOf(Task("gorev", "Çekim", null, null, null, null, 5.0, null,
            listOf(org.json.JSONObject("""{"tur":"selfie"}"""), org.json.JSONObject("""{"tur":"video"}""")), emptyList(), null, null))
        val program = AksProgram(1, "kanit", "Kanıt", null, null, null, null, null, tasks, false, null, null, null, null, null, null)
        val pending = mutableStateOf<PendingCapture?>(CameraRequest(20, false, true))
        val taskIndex = mutableStateOf(0)
        val stepIndex = mutableStateOf(0)
        val error = mutableStateOf<String?>(null)
        val status = mutableStateOf<String?>(null)
        // The Unconfined dispatcher starts the handler's coroutine on the calling thread; the
        // state holders stand in for the route screen's state.
        fun keep(request: CameraRequest, file: File) = ImageFileHandler(request, CoroutineScope(Dispatchers.Unconfined), pending, tasks,
            taskIndex, stepIndex, session, error, status, program, mutableStateOf(0), mutableStateOf(0), mutableStateOf(null),
            mutableStateOf(0), mutableStateOf(0), mutableStateOf(false), mutableStateOf(false)).invoke(file)
        val shot = File(ctx.cacheDir, "kanit_1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        keep(CameraRequest(20, false, true), shot)
        // Keeping the first shot moves the task on to its second step.
        until { stepIndex.value == 1 }
        assertNull(pending.value)
        assertEquals("selfie", session.events.last().getString("tur"))
        assertEquals("Çekim", session.events.last().getString("gorev"))
        // The kept clip has the shot's bytes, and the cache file it came from is gone.
        assertTrue(session.mediaClips.single().readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        assertTrue(!shot.exists())
        // A file that cannot be kept: the step stays and the message asks to try again.
        keep(CameraRequest(20, true, false), File(ctx.cacheDir, "kanit_yok.mp4"))
        until { error.value != null }
        assertTrue(error.value!!.startsWith("Çekim kaydedilemedi"))
        // The failed keep leaves the step and the clip list as they were.
        assertEquals(1, stepIndex.value)
        assertEquals(1, session.mediaClips.size)
    }

    @Test
    fun anAudioAnswerIsRecordedPlayedAndSent() {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Every media source reports a length of 1000 ms so the recorded clip can be played.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
        seed("""{"tur":"ses"},{"tur":"foto"}""")
        ActivityScenario.launch(AnaActivity::class.java).use {
            val session = startRoute()
            click("🎙 Ses kaydet")
            click("🎙 Kaydı Başlat")
            // 3-2-1, then the microphone records until stopped.
            click("■ Kaydı Durdur")
            waitFor("Kayıt hazır")
            click("▶ Dinle")
            click("Kaydı Gönder")
            waitFor("Adım 2 / 2")
            val clip = session.events.last()
            assertEquals("ses", clip.getString("tur"))
            // The clip is saved under the participant's data folder, named by the event's "dosya"
            // field.
            assertTrue(File(File(app.util.AppUtils.dataDir(ctx), "K042"), clip.getString("dosya")).exists())
            // The stub received exactly one upload for this session, an .m4a file.
            val sent = cloud.uploadedFiles(session.summary().id)
            assertEquals(1, sent.size)
            assertTrue(sent.keys.single().endsWith(".m4a"))
        }
    }

    @Test
    fun anAudioAnswerThatCannotBeKeptSaysSoAndStays() {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        seed("""{"tur":"ses"}""")
        ActivityScenario.launch(AnaActivity::class.java).use {
            startRoute()
            click("🎙 Ses kaydet")
            click("🎙 Kaydı Başlat")
            click("■ Kaydı Durdur")
            waitFor("Kayıt hazır")
            // Deletes the cached recording after it is ready, so sending cannot find it.
            ctx.cacheDir.listFiles { f -> f.name.startsWith("ses_") }!!.forEach { it.delete() }
            click("Kaydı Gönder")
            waitFor("Ses kaydı saklanamadı")
            // The send button stays for another try.
            compose.onNode(hasText("Kaydı Gönder") and hasClickAction()).assertExists()
        }
    }
}
