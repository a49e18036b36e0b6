/*
 * Drives the real AnaActivity under Robolectric as participant K042, who is paired and past
 * consent, so each launch opens on the main screen. Each test loads the CloudStub with a program,
 * an app version or nothing. It then launches through ActivityScenario inside use, so the activity
 * closes before the next launch, polls the Compose tree with waitFor and acts with click. Tests
 * share the actiscope prefs, the saved ActiScope/program.json and the static
 * KayitHizmeti.yonetici, which start clears. start must run before any launch, because the
 * activity reads the prefs it writes.
 */
package app.route

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alperasci.actiscope.Kayit.KayitHizmeti
import com.alperasci.actiscope.Uygulama.AnaActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.CloudStub

/** The main screen's jobs (home tab, tabs, QR button) through the running activity of a paired participant. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * An empty rule starts no activity of its own. It attaches to whichever activity
     * ActivityScenario launches, so one test can launch the screen several times.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is the prefs file the app reads. Every write here uses commit(), so the values are on
     * disk before the activity starts.
     */
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    /**
     * A fetched program is saved here. Its text proves that the plan is still there after the
     * activity closes.
     */
    private val programFile = File(ctx.filesDir, "ActiScope/program.json")
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        // Cleared first because it outlives activities and tests: the recording tests read it
        // after a scenario closes and compare it by identity across launches.
        KayitHizmeti.yonetici = null
        // Each test gets a new stub. Its baseUrl goes into bulutKok, so every cloud call the app
        // makes in this test reaches it.
        cloud = CloudStub.start(0, null)
        // onamSurumu 2 is the value the consent screen stores on acceptance in the onboarding
        // test, so with katilimciKod set the activity skips onboarding. dil tr makes the Turkish
        // texts below match.
        prefs.edit().putString("dil", "tr").putString("bulutKok", cloud.baseUrl())
            .putString("katilimciKod", "K042").putInt("onamSurumu", 2).commit()
    }

    /**
     * Wrapped because some tests stop the stub themselves, and an error from stopping it again
     * must not fail the teardown.
     */
    @After
    fun stop() { runCatching { cloud.stop() } }

    private fun launch() = ActivityScenario.launch(AnaActivity::class.java)
    /**
     * Matches by substring and tries to scroll first. A failed scroll is ignored, so nodes that
     * cannot be scrolled to can still be clicked.
     */
    private fun click(text: String) = compose.onNodeWithText(text, substring = true).apply { runCatching { performScrollTo() } }.performClick()
    /**
     * Polls the semantics tree until some node contains the text and fails after 15 seconds. It
     * passes as soon as the text has been shown once, even if it later goes away.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** A program with one route, and a plan with [title] on it for today. */
    private fun program(title: String) = """{"gorevler":[{"surum":1,"programId":"ornek","ad":"Örnek rota","gorevler":[
        {"tur":"nokta","baslik":"Başlangıç","enlem":39.92,"boylam":32.85,"puan":10,"adimlar":[],"metinMedya":[]}]}],
        "plan":{"plan":[{"baslik":"$title","rota":"Örnek rota","tarih":"${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())}"}],
        "katilimcilar":[],"antrenorler":[],"yayinMs":0}}"""

    @Test
    fun todaysRouteComesFromTheCloudAndStaysOffline() {
        // Three launches over one saved program. The first fetches and saves it. The second shows
        // the saved copy until Yenile fetches the changed one. The third, with the stub stopped,
        // keeps the saved copy when the refresh fails.
        cloud.putProgram("K042", program("Sabah koşusu"))
        launch().use {
            waitFor("Sabah koşusu")
            // The program has one nokta task worth 10 points, so the card counts one task and 10
            // points.
            compose.onNodeWithText("1 görev · 10 puan").assertExists()
            compose.onNodeWithText("Başla").assertExists()
        }
        assertTrue(programFile.readText().contains("Sabah koşusu"))
        cloud.putProgram("K042", program("Akşam yürüyüşü"))
        launch().use {
            // The saved title only has to show at some point; the new title is only required after
            // Yenile.
            waitFor("Sabah koşusu")
            click("Yenile")
            waitFor("Akşam yürüyüşü")
        }
        cloud.stop()
        launch().use {
            waitFor("Akşam yürüyüşü")
            click("Yenile")
            // This is an exact match on Yenile, unlike waitFor's substring search. After it, the
            // plan saved by the second launch must still be on screen.
            compose.waitUntil(15_000) { compose.onAllNodes(hasText("Yenile")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Akşam yürüyüşü").assertExists()
        }
    }

    @Test
    fun weeklyPlanSheetListsTheWeek() {
        cloud.putProgram("K042", program("Sabah koşusu"))
        launch().use {
            waitFor("Sabah koşusu")
            click("Bu haftanın planı")
            waitFor("1. Hafta")
            compose.onNodeWithText("bugün").assertExists()
            // Two nodes contain today's title: the home card and the sheet's row for today.
            assertEquals(2, compose.onAllNodes(hasText("Sabah koşusu", substring = true)).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun recordingCardShowsTheReadySession() {
        // No program is put, so only the recording card is checked: the idle state, a zero timer,
        // the participant code and the ivme label.
        launch().use {
            waitFor("Hazır")
            compose.onNodeWithText("0:00").assertExists()
            compose.onNodeWithText("K042").assertExists()
            compose.onNodeWithText("ivme").assertExists()
        }
    }

    @Test
    fun startOnTodaysRouteOpensItsPreview() {
        cloud.putProgram("K042", program("Sabah koşusu"))
        launch().use {
            waitFor("Sabah koşusu")
            // After Başla the route preview opens, listing its tasks under Görevler and offering
            // BAŞLAT.
            compose.onNodeWithText("Başla").performScrollTo().performClick()
            waitFor("Görevler")
            compose.onNodeWithText("BAŞLAT").assertExists()
        }
    }

    @Test
    fun aTrainerOpensTheLiveMap() {
        // Written after start's prefs and before launch, so the activity starts in the trainer
        // role and offers the trainer tab.
        prefs.edit().putString("rol", "antrenor").commit()
        // No network for osmdroid's tile downloader: the map draws without fetching tiles.
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        launch().use {
            waitFor("Öğretmen")
            click("🗺 Öğretmen")
            waitFor("Öğretmenler")
        }
    }

    /** Holds the home's BAŞLAT for two seconds, with the permissions granted: the recording's screen opens. */
    private fun holdStart() {
        // Granted up front so the recording's permission checks pass and the hold starts the
        // recording directly.
        shadowOf(ctx as Application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS
        )
        waitFor("BAŞLAT")
        compose.onNodeWithText("BAŞLAT").performScrollTo()
        // With the clock held, the press lasts exactly the virtual time advanced: 2,200 ms between
        // down and up, just over two seconds.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("BAŞLAT").performTouchInput { down(center) }
        compose.mainClock.advanceTimeBy(2_200)
        compose.onNodeWithText("BAŞLAT").performTouchInput { up() }
        // Restored so later waits let the clock run and the recording screen can draw its kcal
        // figure.
        compose.mainClock.autoAdvance = true
        waitFor("kcal")
    }

    @Test
    fun holdingStartOpensTheRecording() {
        launch().use {
            holdStart()
            // By the time the recording screen shows, the session has written its location file
            // under the participant code's folder.
            assertTrue(File(ctx.filesDir, "ActiScope/K042/K042_konum.csv").exists())
        }
        // Relaunched while the service records: the same recording's screen, no second one.
        val session = KayitHizmeti.yonetici!!
        launch().use {
            waitFor("❚❚")
            // The same object means the relaunch attached to the running session instead of
            // starting a new one.
            assertTrue(KayitHizmeti.yonetici === session)
        }
    }

    @Test
    fun aFinishedRecordingKeepsItsCardOnTheHomeAndIsSentAtOnce() {
        launch().use {
            holdStart()
            val session = KayitHizmeti.yonetici!!
            // The flow pauses, stops, confirms finishing, then steps through the summary with
            // Devam and Kapat. Back on the home, the card must report the upload.
            click("❚❚")
            waitFor("■")
            click("■")
            waitFor("Aktivite bitirilsin mi?")
            // The node must have the exact text and a click action. The last such node in tree
            // order is taken.
            compose.onAllNodes(hasText("Bitir") and hasClickAction()).onLast().performClick()
            waitFor("Devam →")
            click("Devam →")
            waitFor("Kapat")
            click("Kapat")
            waitFor("✓ Araştırmacınıza gönderildi")
            compose.onNodeWithText("Antrenman Özeti").assertExists()
            // single() fails unless the stub received exactly one upload, and its key must be the
            // finished session's summary id.
            assertEquals(session.summary().id, cloud.uploads().keys.single())
        }
    }

    @Test
    fun freeModeShowsItsCardInThePlansPlaceAndFetchesNoPlan() {
        // An SRB code together with serbestMod puts the home in free mode.
        prefs.edit().putString("katilimciKod", "SRBK7M2QX").putBoolean("serbestMod", true).commit()
        launch().use {
            waitFor("Ücretsiz Aktivite kipi")
            assertFalse(compose.onAllNodes(hasText("Plan henüz alınamadı", substring = true)).fetchSemanticsNodes().isNotEmpty())
            // The stub recorded no authorization on the plan path, so free mode sent no plan
            // request carrying one.
            assertNull(cloud.lastAuthorization("/api/aks-gorev"))
        }
    }

    @Test
    fun updateBannerOpensTheDownload() {
        // The stub advertises version 99.0, and the banner offers it as new.
        cloud.setAppVersion("99.0")
        launch().use { scenario ->
            waitFor("Yeni sürüm var: 99.0")
            click("Güncellemeyi İndir")
            scenario.onActivity {
                // Robolectric records the started intent instead of opening anything, and
                // nextStartedActivity returns it.
                val intent = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, intent.action)
                // The link is the bulutKok value with a trailing /api removed and /indir/ added,
                // so …/api becomes …/indir/. removeSuffix leaves a value without /api unchanged.
                assertEquals(cloud.baseUrl().removeSuffix("/api") + "/indir/", intent.dataString)
            }
        }
    }

    @Test
    fun tabsSwitchAndTheProfileMenuShows() {
        launch().use {
            waitFor("Hazır")
            compose.onNodeWithText("Profil").performClick()
            waitFor("Hesap Bilgileri")
            compose.onNodeWithText("Katılımcı kodu: K042").assertExists()
            // An exact match on Hazır finds nothing, so the home content is gone from the tree
            // while the profile tab shows, not just covered.
            assertTrue(compose.onAllNodes(hasText("Hazır")).fetchSemanticsNodes().isEmpty())
            compose.onNodeWithText("Ana Sayfa").performClick()
            waitFor("Hazır")
        }
    }

    @Test
    fun completedRoutesGoBackToTheProfileMenu() {
        launch().use {
            waitFor("Hazır")
            compose.onNodeWithText("Profil").performClick()
            click("Tamamlanan Rotalar")
            waitFor("Rotalarım")
            // The back arrow of the completed routes list returns to the profile menu, not to the
            // home.
            compose.onNodeWithText("←").performClick()
            waitFor("Hesap Bilgileri")
        }
    }

    @Test
    fun qrButtonAsksForTheCameraThenOpensTheScanner() {
        launch().use { scenario ->
            waitFor("Hazır")
            compose.onNode(hasContentDescription("QR ile rotaya katıl")).performClick()
            compose.waitForIdle()
            scenario.onActivity { a ->
                val asked = shadowOf(a).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
                // Robolectric shows no dialog, so the test answers the recorded request itself
                // with a denial, using its request code.
                a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            }
            compose.waitForIdle()
            // After the denial, the scanner must not open.
            assertTrue(compose.onAllNodes(hasText("karekodu okutun")).fetchSemanticsNodes().isEmpty())
            // With the permission now granted, the second tap opens the scanner without asking.
            shadowOf(ctx as Application).grantPermissions(Manifest.permission.CAMERA)
            compose.onNode(hasContentDescription("QR ile rotaya katıl")).performClick()
            waitFor("karekodu okutun")
            compose.onNodeWithText("Vazgeç").performClick()
            // Vazgeç closes the scanner, and the wait ends once its text is gone.
            compose.waitUntil(15_000) { compose.onAllNodes(hasText("karekodu okutun")).fetchSemanticsNodes().isEmpty() }
        }
    }
}
