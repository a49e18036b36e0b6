/*
 * Covers two ways of joining a route and one failure case against a fresh CloudStub. A scanned
 * invite link goes through JoinCodeSubmit. A code scanned on the main screen goes through
 * ScanResultHandler and RouteSwitchDialog while the stored participant code is kept. An unknown
 * code is sent straight through submitParticipantCode. The "tr" qualifier makes the Turkish
 * strings the ones the assertions match.
 */
package app.i18n

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.composeutil.RouteSwitchDialog
import app.route.ScanResultHandler
import app.runner.BackgroundTask
import app.telemetry.ErrorResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.CloudStub

/** Joining a route by a scanned code, and switching route with the participant code kept. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "tr")
class RouteJoinTest {
    /**
     * A bare ComponentActivity hosts the dialog set with setContent in the second test.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        cloud = CloudStub.start(0, null)
        // commit() makes sure the cloud root is stored before any test code reads it.
        prefs.edit().putString("bulutKok", cloud.baseUrl()).commit()
    }

    @After
    fun stop() = cloud.stop()

    @Test
    fun aScannedLinkJoinsTheRoute() {
        // The invite is registered with the flag true, which the test later expects to read back
        // as davetTest.
        cloud.putInvite("ROTA01", true)
        val scanner = mutableStateOf(true)
        val code = mutableStateOf("")
        val loading = mutableStateOf(false)
        val error = mutableStateOf<String?>(null)
        var joined: String? = null
        // runBlocking does not return until the coroutines launched in its scope (passed to
        // JoinCodeSubmit as this) have finished, so the assertions see the completed join.
        runBlocking {
            // The scanner delivers the decoded text the way QrCodeAnalyzer posts it.
            BackgroundTask(JoinCodeSubmit(scanner, code, this, loading, error, { joined = it }, ctx), 7,
                "https://cloud.example/katil?kod=rota-01").run()
        }
        // Both the scanner and the loading state must be off after the join.
        assertFalse(scanner.value || loading.value)
        // The link carries kod=rota-01 and the stored code is ROTA01, so the link's code is
        // upper-cased and its dash removed.
        assertEquals("ROTA01", code.value)
        // No participant code is stored beforehand, so K1001 is the code the join produced.
        assertEquals("K1001", joined)
        assertEquals("ROTA01", prefs.getString("davetKodu", null))
        assertTrue(prefs.getBoolean("davetTest", false))
        assertEquals("K1001", prefs.getString("katilimciKod", null))
    }

    @Test
    fun aCodeScannedOnTheMainScreenSwitchesRouteKeepingTheParticipantCode() {
        cloud.putInvite("ROTA02", false)
        // A participant code is stored before the scan, so the switch has to send it rather than
        // get a new one.
        prefs.edit().putString("katilimciKod", "K042").commit()
        val scanner = mutableStateOf<Any?>(true)
        val scanned = mutableStateOf<Any?>(null)
        var loaded: String? = null
        // The scanner hands its raw text to ScanResultHandler branch 1, as the main screen does.
        ScanResultHandler(scanner, scanned, 1)("https://cloud.example/katil?kod=rota-02")
        // The scanner closes and scanned holds the normalised code, which is what opens the dialog
        // below.
        assertEquals(false to "ROTA02", scanner.value to scanned.value)
        // The notice "Başka rotaya/teste geç": its "Bu rotaya geç" (ContentLambda mode 0) submits the code with the participant's own.
        rule.setContent { RouteSwitchDialog(scanned) { loaded = it } }
        rule.onNodeWithText("Başka rotaya/teste geç").assertExists()
        rule.onNodeWithText("Bu rotaya geç").performClick()
        // The submit runs in the background, so the test polls for up to 5 s until the callback
        // fires.
        rule.waitUntil(5_000) { loaded != null }
        assertEquals("K042", loaded)
        // Once submitted, scanned is cleared, which closes the dialog.
        assertEquals(null, scanned.value)
        assertEquals("ROTA02", prefs.getString("davetKodu", null))
        // The stub's first recorded join request carried the kept participant code.
        assertEquals("K042", cloud.joins()[0]["katilimciKod"])
    }

    @Test
    fun anUnknownCodeIsNotFound() {
        // YOK123 was never registered with the stub, so the lookup fails and returns an
        // ErrorResult.
        val result = submitParticipantCode(ctx, "YOK123")
        assertTrue((result as ErrorResult).message.startsWith("Kod bulunamadı"))
    }
}
