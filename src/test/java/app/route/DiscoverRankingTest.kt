/*
 * Checks the Discover and live ranking screens against a CloudStub. Popular routes are placed left
 * to right by likes, demo mode closes Discover, and the live positions on channel "SAHA" are
 * grouped and ranked per group. @Before sets Turkish texts, the stub's URL and the live channel;
 * @After stops the stub and clears the language.
 */
package app.route

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.i18n.LocalizedStrings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CloudStub

@RunWith(RobolectricTestRunner::class)
class DiscoverRankingTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        LocalizedStrings.languageCode = "tr"
        cloud = CloudStub.start(0, null)
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("bulutKok", cloud.baseUrl())
            .putString("canliKanal", "SAHA").commit()
    }

    @After
    fun stop() {
        cloud.stop()
        LocalizedStrings.languageCode = null
    }

    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Waits up to 5 s for a node whose whole text matches.
     */
    private fun waitFor(text: String) = rule.waitUntil(5000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun browsesThePopularRoutesMostLikedFirst() {
        cloud.putPopularRoute("""{"rotaId":"R1","ad":"Sahil Turu","rumuz":"mavi_yunus","gorev":4,"begeni":9}""")
        cloud.putPopularRoute("""{"rotaId":"R2","ad":"Orman Yolu","rumuz":"ekip_kartal","gorev":6,"begeni":14}""")
        rule.setContent { DiscoverScreen() }
        waitFor("Orman Yolu")
        rule.onNodeWithText("🔥 Popüler Rotalar").assertExists()
        rule.onNodeWithText("ekip_kartal").assertExists()
        rule.onNodeWithText("🏁 6").assertExists()
        rule.onNodeWithText("👍 14").assertExists()
        val left = { t: String -> rule.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.left }
        // R2 with 14 likes comes left of R1 with 9.
        assertTrue(left("Orman Yolu") < left("Sahil Turu"))
    }

    @Test
    fun discoverIsClosedInDemoMode() {
        // Demo mode is switched on before the screen is drawn.
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putBoolean("demoKip", true).commit()
        rule.setContent { DiscoverScreen() }
        rule.onNodeWithText("Demo kipinde Keşfet kapalıdır.").assertExists()
    }

    @Test
    fun seesTheLiveRankingOfAGroup() {
        // Posts a live position on the SAHA channel for a participant (or another role) in a
        // group; basMs puts its start the given number of seconds before now.
        fun seed(code: String, group: String, task: Int, startedSecondsAgo: Int, role: String = "katilimci") = cloud.putLivePosition(
            """{"kod":"$code","kanal":"SAHA","enlem":41.0,"boylam":29.0,"rol":"$role","grup":"$group","rota":"Orman",""" +
                """"gorev":"G$task","gorevNo":$task,"basMs":${System.currentTimeMillis() - startedSecondsAgo * 1000L}}""")
        // Group A: P1 with 3 tasks, P2 and P3 with 5 tasks started 600 s and 400 s ago, and a
        // teacher T1.
        seed("P1", "A", 3, 300); seed("P2", "A", 5, 600); seed("P3", "A", 5, 400); seed("T1", "A", 0, 900, "antrenor")
        seed("P4", "B", 1, 100)
        var shown by mutableStateOf(true)
        rule.setContent { if (shown) RankingScreen() }
        // The group button counts all four positions in A, the teacher included.
        waitFor("🗺 A · 4 · sırala")
        rule.onNodeWithText("🗺 B · 1 · sırala").assertExists()
        rule.onNodeWithText("🗺 A · 4 · sırala").performClick()
        rule.onNodeWithText("🏆 A · 4 · canlı sıralama").assertExists()
        // Teachers leave the ranking; most tasks first, then the shorter time.
        assertEquals(0, rule.onAllNodes(hasText("T1")).fetchSemanticsNodes().size)
        // P3 and P2 tie on 5 tasks; P3's 400 s beats P2's 600 s, and P1's 3 tasks come third.
        assertEquals(top("🥇"), top("P3"))
        assertEquals(top("🥈"), top("P2"))
        assertEquals(top("🥉"), top("P1"))
        // The poll stops with the screen.
        shown = false
        // Idling lets the screen be disposed and its poll stop before @After stops the stub.
        rule.waitForIdle()
    }
}
