/*
 * Renders the activity history screens in Turkish and checks them. The tests cover the list order
 * and summary line, the detail screen and back button, the participant's track map above the list,
 * the newest-first comparator, the weight and height range checks, and number-aware translation.
 * The language code is set before each test and cleared after it, so other tests fall back to the
 * system language.
 */
package app.route

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.i18n.LocalizedStrings
import app.util.AppUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.overlay.Polyline
import org.robolectric.RobolectricTestRunner
import session.SessionSummary

@RunWith(RobolectricTestRunner::class)
class ActivityHistoryTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun turkish() {
        LocalizedStrings.languageCode = "tr"
    }

    @After
    fun system() {
        LocalizedStrings.languageCode = null
    }

    /**
     * Builds a 30-minute session summary (1,800,000 ms) for participant K1001; the last field is
     * 70 when a route name is given and null otherwise.
     */
    private fun summary(id: String, startMs: Long, route: String?, distanceM: Double?, kcal: Double?, rpe: Int?) =
        SessionSummary(id, "K1001", startMs, startMs + 1_800_000, 1_800_000, 1_700_000, 0, 0, 0, true, kcal, null, 2400,
            distanceM, 128, rpe, 8, route, if (route != null) 70 else null)

    private val day = 86_400_000L
    /**
     * The items are saved out of date order, so the screens must sort them.
     */
    private val history = arrayListOf(
        summary("s2", 20 * day, "Orman Yolu", 12_345.0, 312.9, 6),
        summary("s1", 10 * day, null, null, null, null),
        summary("s3", 30 * day, "Sahil Turu", 3_000.0, 150.0, 4),
    )

    /**
     * Gives the top edge of a text node, used to compare vertical order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun browsesPastActivitiesAndOpensOne() {
        AppUtils.saveSummaries(ctx, history)
        val list = mutableStateOf<List<Any?>>(emptyList())
        // Loads the saved summaries into the list the way the screen does before it is drawn.
        runBlocking { loadListForScreen(mutableStateOf("aktiviteler"), list, ctx) }
        var screen by mutableStateOf("aktiviteler")
        rule.setContent {
            // Tapping an item switches to "detay:<id>", and the detail screen's back action
            // returns to the list.
            if (screen == "aktiviteler") ActivityList("Aktiviteler", ArrayList(list.value), {}) { screen = "detay:$it" }
            else DetailScreen(screen.removePrefix("detay:")) { screen = "aktiviteler" }
        }
        assertTrue(top("Sahil Turu") < top("Orman Yolu"))
        // s1 has no route name and is shown as a free activity; as the oldest item it comes last.
        assertTrue(top("Orman Yolu") < top("Ücretsiz Aktivite"))
        // 12,345 m is shown as 12.35 km and 312.9 kcal as 312.
        rule.onNodeWithText("${RouteFormat.formatTime(20 * day)} · 12.35 km · 312 kcal").assertExists()
        rule.onNodeWithText("💪6 ").assertExists()

        rule.onNodeWithText("Orman Yolu").performClick()
        // 1,800,000 ms is shown as 30:00.
        rule.onNodeWithText("30:00").assertExists()
        rule.onNodeWithText("12.35").assertExists()
        rule.onNodeWithText("2400").assertExists()
        rule.onNodeWithText("6/10").assertExists()
        rule.onNodeWithText("←").performClick()
        rule.onNodeWithText("Sahil Turu").assertExists()
    }

    @Test
    fun theParticipantsTrackIsShownAboveTheListOnlyWithALocationFile() {
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("katilimciKod", "K1001").commit()
        var shown by mutableStateOf(true)
        rule.setContent { if (shown) ActivityList("Aktiviteler", arrayListOf<Any?>(), {}) {} }
        rule.waitForIdle()
        // With no location file for K1001, no map view is present.
        assertEquals(null, rule.activity.window.decorView.findMap())
        shown = false
        rule.waitForIdle()
        val dir = File(ctx.filesDir, "ActiScope/K1001").apply { mkdirs() }
        // Eight CSV rows of six columns, with latitude rising 0.001° per row from 41.
        File(dir, "K1001_konum.csv").writeText((0 until 8).joinToString("\n") { "$it,${41 + it * 0.001},29.0,0,0,5" })
        // Showing the list again after the file exists makes it read the track.
        shown = true
        rule.waitUntil(5000) { rule.activity.window.decorView.findMap()?.overlays?.isNotEmpty() == true }
        rule.waitForIdle()
        val map = rule.activity.window.decorView.findMap()!!
        // The whole track is drawn as a single polyline of eight points, zoomed in past level 12.
        assertEquals(8, (map.overlays.single() as Polyline).actualPoints.size)
        assertTrue(map.zoomLevelDouble > 12)
    }

    @Test
    fun historyIsNewestFirst() {
        // Newest first: day 30, then day 20, then day 10.
        assertEquals(listOf("s3", "s2", "s1"), history.sortedWith(SortComparator(1)).map { (it as SessionSummary).id })
    }

    @Test
    fun weightAndHeightAreKeptOnlyInRange() {
        val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        fun save(kg: String, cm: String): Pair<Float, Int> {
            prefs.edit().clear().commit()
            // Runs the profile save action directly with the typed weight and height texts.
            ProfileSaveAction(ctx, {}, mutableStateOf(kg), mutableStateOf(cm), 0)()
            return prefs.getFloat("profilKilo", 0f) to prefs.getInt("profilBoy", 0)
        }
        // A comma is accepted as the decimal mark; 20.5 kg and 81 cm are inside the ranges.
        assertEquals(20.5f to 81, save("20,5", "81"))
        assertEquals(299.9f to 249, save("299.9", "249"))
        // 20 kg / 80 cm and 300 kg / 250 cm fall outside, so nothing is stored.
        assertEquals(0f to 0, save("20", "80"))
        assertEquals(0f to 0, save("300", "250"))
        // A weight that is not a number leaves nothing stored.
        assertEquals(0f to 0, save("yetmiş", "175.0"))
    }

    @Test
    fun textsWithNumbersAreTranslated() {
        LocalizedStrings.languageCode = "en"
        // The numbers are carried over unchanged while the words around them are translated.
        assertEquals("Task 3 / 12", AppUtils.translate("Görev 3 / 12"))
        assertEquals("⚠️ 2 items not downloaded", AppUtils.translate("⚠️ 2 içerik inmedi"))
        assertEquals("ROUTES COMPLETED", AppUtils.translate("ROTA TAMAMLANDI"))
    }
}
