/*
 * Renders RouteSummaryCard for a finished walk and checks what it shows, uploads and keeps. It
 * also checks the leaderboard built from CloudStub scores and the share intent. walked builds a
 * recorded session, score seeds other participants' results before the card loads, and show puts
 * the card in a scrolling column and waits for the own row "Sen". Upload and leaderboard are
 * checked against SRBSUM, the participant code stored in prefs.
 */
package app.route

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.i18n.LocalizedStrings
import app.recording.RecordingSession
import app.util.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.CloudStub
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RouteSummaryTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private lateinit var cloud: CloudStub
    private val program = AksProgram(
        1, "R1", "Sahil Turu", null, null, null, null, null, emptyList(), false, null, null, null, null, null, null,
    )

    @Before
    fun start() {
        LocalizedStrings.languageCode = "tr"
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        cloud = CloudStub.start(0, null)
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("bulutKok", cloud.baseUrl())
            .putString("katilimciKod", "SRBSUM").commit()
    }

    @After
    fun stop() {
        cloud.stop()
        // The language is reset so later tests do not inherit Turkish.
        LocalizedStrings.languageCode = null
    }

    /**
     * The two fixes are 0.01° of latitude apart, about 1.1 km.
     */
    private fun walked() = RecordingSession(ctx).apply {
        start()
        for (lat in doubleArrayOf(41.0, 41.01)) {
            addLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = 29.0; accuracy = 5f })
        }
        steps = 1234
        // The player keeps the route's name and score on the session.
        savedTitle = program.ad
        score = 85
    }

    /**
     * A node's top in root coordinates, used to compare row order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    private fun score(kod: String, puan: Int, ms: Long) =
        cloud.putScore("""{"kod":"$kod","rotaId":"R1","puan":$puan,"sure_ms":$ms}""")

    private fun show(): Int {
        var saved = 0
        val session = walked()
        // The route player shows the card in a scrolling column; its onSaved finishes the recording.
        rule.setContent { Column(Modifier.verticalScroll(rememberScrollState())) { RouteSummaryCard(program, 85, session, { saved++; session.finish(null, null) }, {}) } }
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Sen")).fetchSemanticsNodes().isNotEmpty() }
        return saved
    }

    @Test
    fun showsUploadsAndKeepsTheScoreRanksItAndSharesTheCard() {
        score("A1", 120, 700_000)
        // onSaved runs exactly once.
        assertEquals(1, show())
        rule.onNodeWithText("Rota tamamlandı!").assertExists()
        rule.onNodeWithText("puan").assertExists()
        rule.onNodeWithText("1234").assertExists()
        val sent = cloud.scores().last()
        // The stub returns JSON numbers as Long, hence 85L.
        assertEquals(listOf("SRBSUM", "R1", 85L), listOf(sent["kod"], sent["rotaId"], sent["puan"]))
        val kept = AppUtils.loadSummaries(ctx).first()
        assertEquals("Sahil Turu" to 85, kept.rotaAd to kept.puan)
        // A1's 120 ranks above the own 85.
        assertTrue(top("A1") < top("Sen"))

        rule.onNodeWithText("📤 Sonucumu Paylaş").performScrollTo().performClick()
        rule.waitUntil(5000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        // The share goes out as a chooser whose EXTRA_INTENT carries the real send intent.
        val send = shadowOf(rule.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        assertEquals(
            Uri.parse("content://com.alperasci.actiscope.fileprovider/cache/ActiScope-sonuc.png"),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java),
        )
        // The PNG is written to the cache folder that the provider URI above points to.
        assertTrue(File(ctx.cacheDir, "ActiScope-sonuc.png").length() > 0)
    }

    @Test
    fun ranksByScoreThenTimeOneRowEachTopTenOnly() {
        // The own earlier, weaker result counts only through the better new one.
        score("SRBSUM", 40, 900_000)
        score("A1", 120, 700_000)
        score("A2", 90, 800_000)
        score("A3", 90, 600_000)
        for (i in 4..11) score("B$i", 80 - i, 1_000_000)
        show()
        // A1 scores 120. A3 comes before A2 because both have 90 and A3 took 600 s against 800 s.
        // The own 85 ("Sen") is next, then B4 to B9 with 76 down to 71. B10 and B11 fall outside
        // the top ten.
        val order = listOf("A1", "A3", "A2", "Sen", "B4", "B5", "B6", "B7", "B8", "B9")
        order.zipWithNext().forEach { (a, b) -> assertTrue("$a before $b", top(a) < top(b)) }
        rule.onNodeWithText("10.").assertExists()
        rule.onNodeWithText("11.").assertDoesNotExist()
        rule.onNodeWithText("B10").assertDoesNotExist()
        rule.onNodeWithText("SRBSUM").assertDoesNotExist()
    }
}
