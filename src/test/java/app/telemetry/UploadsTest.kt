/*
 * Follows a finished session from the upload queue to a cloud stub. Finishing a session enqueues
 * the unique work yukleme, which runs once the network is reported and retries after a failure.
 * The home card and the workout summary show what is still pending and can send it on demand.
 * WorkManager is replaced by an instance that runs work on the calling thread and reads time from
 * the main looper's uptime, so idling the looper runs a job and idleFor can pass a retry's
 * backoff. Each test gets a fresh stub, and bulutKok is pointed at it again whenever the stub is
 * restarted.
 */
package app.telemetry

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.recording.ActivityPhase
import app.recording.RecordingSession
import app.route.UploadCards
import app.util.AppUtils
import com.alperasci.actiscope.Uygulama.AnaActivity
import java.time.Duration
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.CloudStub

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "tr")
class UploadsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started anew for every test instance. Tests that stop it start a new one and store its
     * address in bulutKok before expecting uploads.
     */
    private var cloud: CloudStub = CloudStub.start(0, null)

    @Before
    fun setUp() {
        // No startup provider here: a WorkManager of this test's app, running work on the calling thread,
        // on the looper's clock so that a retry's backoff can be waited out.
        val now = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(now).setTaskExecutor(now).setWorkerCoroutineContext(Dispatchers.Unconfined)
            .setClock { SystemClock.uptimeMillis() }.build()
        // setDelegate makes every WorkManager.getInstance call in the app return this instance.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(now), WorkDatabase.create(app, now, config.clock, true)))
        app.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit()
            .putString("katilimciKod", "K1001").putString("eslestirmeKodu", "ES-1").putString("bulutKok", cloud.baseUrl()).commit()
    }

    @After
    fun tearDown() {
        cloud.stop()
        // The upload job's log records stay in the logger's memory: leave none to the next test.
        TelemetryLogger.executor.submit { TelemetryLogger.pendingLogs.clear() }.get()
        TelemetryLogger.appContext = null
    }

    private fun finishSession(): String = finished().summary().id

    /**
     * Starts and finishes a session at once. Finishing stores its summary and queues its upload,
     * as the first test checks right after this call.
     */
    private fun finished() = RecordingSession(app).apply {
        start()
        finish(5, 4)
        Thread.sleep(2)
    }

    private fun networkComes() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Every registered callback hears of a validated internet connection, which the upload
        // work waits for. toList() iterates over a copy, so a callback that unregisters meanwhile
        // does not disturb the loop. Idling the main looper then runs what the callbacks posted.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * single() fails the test unless exactly one work exists under this unique name.
     */
    private fun uploadWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("yukleme").get().single()

    @Test
    fun aFinishedSessionIsUploadedWhenTheNetworkIsThere() {
        val id = finishSession()
        // Before any network, the work waits and nothing has arrived at the stub.
        assertEquals(WorkInfo.State.ENQUEUED, uploadWork().state)
        assertTrue(cloud.uploads().isEmpty())
        networkComes()
        assertEquals("K1001", cloud.uploads()[id]!!["katilimci"])
        // The upload carries the eslestirmeKodu as a bearer token.
        assertEquals("Bearer ES-1", cloud.lastAuthorization("/api/aks-yukle"))
        assertTrue(AppUtils.loadSummaries(app).single().gonderildi)
        assertEquals(WorkInfo.State.SUCCEEDED, uploadWork().state)
    }

    @Test
    fun aFailedUploadStaysQueuedAndIsRetried() {
        cloud.stop()
        val id = finishSession()
        networkComes()
        // With the stub stopped, the first run fails. The work is back in the queue after one
        // attempt, and the summary is still pending.
        assertEquals(WorkInfo.State.ENQUEUED, uploadWork().state)
        assertEquals(1, uploadWork().runAttemptCount)
        assertEquals(1, UploadQueue.pendingCount(app))
        cloud = CloudStub.start(0, null)
        app.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("bulutKok", cloud.baseUrl()).commit()
        // 31 s of looper time passes the retry's backoff, since the WorkManager clock is the
        // looper's uptime. The new network event then lets the work run again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        networkComes()
        assertEquals(WorkInfo.State.SUCCEEDED, uploadWork().state)
        assertTrue(cloud.uploads().containsKey(id))
        assertEquals(0, UploadQueue.pendingCount(app))
    }

    @Test
    fun theHomeCardShowsWhatIsPendingAndSendNowSendsIt() {
        app.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putInt("onamSurumu", 2).putString("dil", "tr").commit()
        val ids = setOf(finishSession(), finishSession())
        ActivityScenario.launch(AnaActivity::class.java).use {
            waitFor("2 antrenman gönderilmedi")
            assertTrue(cloud.uploads().isEmpty())
            // No network event is sent in this test, so only the button can have sent both
            // uploads. The wait ends once the pending line is gone.
            compose.onNodeWithText("Şimdi Gönder").performScrollTo().performClick()
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("antrenman gönderilmedi", substring = true)).fetchSemanticsNodes().isEmpty() }
        }
        assertEquals(ids, cloud.uploads().keys)
        assertEquals(0, UploadQueue.pendingCount(app))
    }

    @Test
    fun theWorkoutSummaryShowsTheUploadStatus() {
        cloud.stop()
        val session = finished()
        // Shows UploadCards alone for the finished session in phase BITTI. With the stub down, the
        // status reaches Gönderilemedi and one workout stays pending.
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { it.setContent { Column { UploadCards(session, ActivityPhase.BITTI) } } }
            waitFor("Gönderilemedi")
            waitFor("1 antrenman gönderilmedi")
            // With the cloud back, "Şimdi Gönder" sends it and the summary says so.
            cloud = CloudStub.start(0, null)
            app.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("bulutKok", cloud.baseUrl()).commit()
            compose.onNodeWithText("Şimdi Gönder").performClick()
            waitFor("Araştırmacınıza gönderildi")
        }
        assertTrue(cloud.uploads().containsKey(session.summary().id))
    }
}
