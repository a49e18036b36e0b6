/*
 * Tests the live tracking screen, LiveTrackingContent, hosted in a bare ComponentActivity, along
 * with the helpers that colour markers and set map styles. start points bulutKok at a fresh
 * CloudStub and stores channel SAHA, group A and code T1 for the viewer. seed then puts
 * participants on that channel, and the screen loads them from the stub. Tests read both the
 * Compose list and the osmdroid MapView found by findMap, whose overlays are Markers titled with
 * each code and its pulse.
 */
package app.route

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.location.LocationManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.telemetry.LiveParticipant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.overlay.Marker
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.CloudStub

@RunWith(RobolectricTestRunner::class)
class LiveTrackingTest {
    /**
     * The rule launches the ComponentActivity, and each test sets its content once with
     * setContent.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        cloud = CloudStub.start(0, null)
        // Written before setContent, because the screen reads these values when it composes. The
        // seeds use the same SAHA channel.
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("bulutKok", cloud.baseUrl())
            .putString("canliKanal", "SAHA").putString("grup", "A").putString("katilimciKod", "T1").commit()
        // No network for osmdroid's tile downloader: the map draws without fetching tiles.
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /**
     * There is no guard here, because no test in this class stops the stub itself.
     */
    @After
    fun stop() = cloud.stop()

    /**
     * guncelMs is ageS seconds before now, so ageS 200 gives a report 200,000 ms old. Every seed
     * sits at 41.0, 29.0 with pulse 120.
     */
    private fun seed(code: String, group: String, ageS: Int, role: String = "katilimci") = cloud.putLivePosition(
        """{"kod":"$code","kanal":"SAHA","enlem":41.0,"boylam":29.0,"nabiz":120,"rol":"$role","grup":"$group",""" +
            """"guncelMs":${System.currentTimeMillis() - ageS * 1000L}}""")

    /**
     * For each of the four known codes, expects exactly one text node if the code is listed and
     * none otherwise. The code is the assertion message, so a failure names it.
     */
    private fun shows(vararg codes: String) {
        rule.waitForIdle()
        for (c in listOf("P1", "P2", "P3", "T2"))
            assertEquals(c, if (c in codes) 1 else 0, rule.onAllNodes(hasText(c)).fetchSemanticsNodes().size)
    }

    /**
     * Casts every overlay to Marker, so any other kind of overlay throws. The result is a set, so
     * order does not matter.
     */
    private fun markerTitles() = rule.activity.window.decorView.findMap()!!.overlays.map { (it as Marker).title }.toSet()

    @Test
    fun trainerSeesParticipantsOnTheMapAndInTheListWithFilters() {
        seed("P1", "A", 10); seed("P2", "B", 20); seed("P3", "A", 200); seed("T2", "", 5, "antrenor")
        // A report on another channel: it is counted nowhere, so the total stays 4.
        cloud.putLivePosition("""{"kod":"X1","kanal":"BASKA","enlem":1.0,"boylam":1.0}""")
        rule.setContent { LiveTrackingContent {} }
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Tümü (4)")).fetchSemanticsNodes().isNotEmpty() }
        shows("P1", "P2", "P3", "T2")
        assertEquals(setOf("P1  ♥ 120", "P2  ♥ 120", "P3  ♥ 120", "T2  ♥ 120"), markerTitles())

        // The viewer's own group is A, so this shows P1 and P3.
        rule.onNodeWithText("Grubum (2)").performClick(); shows("P1", "P3")
        // Kayıtta keeps P1 and P2: P3, whose report is 200 s old, and trainer T2 drop out.
        rule.onNodeWithText("Kayıtta (2)").performClick(); shows("P1", "P2")
        // The markers follow the chosen filter.
        assertEquals(setOf("P1  ♥ 120", "P2  ♥ 120"), markerTitles())
        rule.onNodeWithText("Öğretmenler (1)").performClick(); shows("T2")
        rule.onNodeWithText("Tümü (4)").performClick()
        // Lowercase p2 finds P2, so the search ignores case.
        rule.onNodeWithText("Ara").performTextInput("p2"); shows("P2")
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun theMapFitsItsMarkers() {
        seed("P1", "A", 10)
        cloud.putLivePosition("""{"kod":"P2","kanal":"SAHA","enlem":41.01,"boylam":29.01,"guncelMs":${System.currentTimeMillis()}}""")
        rule.setContent { LiveTrackingContent {} }
        // P2 lies 0.01° away on both axes. Once both markers exist, the map must have zoomed past
        // level 10 with both points in its box.
        rule.waitUntil(5000) { markerTitles().size == 2 }
        rule.waitForIdle()
        val map = rule.activity.window.decorView.findMap()!!
        assertTrue(map.zoomLevelDouble > 10)
        assertTrue(map.boundingBox.contains(41.0, 29.0) && map.boundingBox.contains(41.01, 29.01))
    }

    @Test
    fun trainerPositionIsSharedAndShownWithKonumum() {
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With fine location granted, this last known GPS fix at 41.5, 29.5 is the position the
        // screen reports.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.5; longitude = 29.5 })
        rule.setContent { LiveTrackingContent {} }
        rule.waitUntil(5000) { cloud.livePosition("T1") != null }
        val sent = cloud.livePosition("T1")
        // The sent report carries the channel and group from prefs and the antrenor role, although
        // no rol was stored.
        assertEquals(listOf("SAHA", "antrenor", "A", 41.5, 29.5),
            listOf(sent["kanal"], sent["rol"], sent["grup"], sent["enlem"], sent["boylam"]))

        rule.onNodeWithText("Konumum").performClick()
        // Konumum shows the fix to five decimals, and a Ben marker joins the map.
        rule.onNodeWithText("📋 41.50000, 29.50000").assertExists()
        rule.waitUntil(5000) { "Ben" in markerTitles() }
        // The trainer's own report comes back from the channel as a trainer.
        rule.waitUntil(15000) { rule.onAllNodes(hasText("Öğretmenler (1)")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aClearedCloudAddressShowsTheNotConfiguredNotice() {
        // An empty bulutKok counts as not set.
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("bulutKok", "").commit()
        rule.setContent { LiveTrackingContent {} }
        rule.onNodeWithText("Canlı izleme adresi ayarlanmamış").assertExists()
    }

    @Test
    fun hybridLabelsAreOneLayerThatLeavesWithTheStyle() {
        val map = org.osmdroid.views.MapView(rule.activity)
        // Setting the style twice shows that the label layer is not added again.
        MapTileSources.setMapStyle(map, "hibrit")
        MapTileSources.setMapStyle(map, "hibrit")
        assertEquals(1, map.overlays.count { it is org.osmdroid.views.overlay.TilesOverlay })
        MapTileSources.setMapStyle(map, "uydu")
        // Switching to uydu removes every overlay, the labels included.
        assertEquals(0, map.overlays.size)
    }

    @Test
    fun staleAfter150sIsGrayAndTrainersOrange() {
        // Builds a participant whose last report is ageS seconds old; every other argument stays
        // fixed.
        fun p(ageS: Int, role: String = "katilimci") = LiveParticipant("K", 1.0, 1.0, null,
            System.currentTimeMillis() - ageS * 1000L, role, "AB", null, null, null, 0, 0, 0L)
        // At 149 s a participant keeps its palette colour (palette[1] for this one). At 151 s it
        // turns gray.
        assertEquals(palette[1], colorFor(p(149)))
        assertEquals(android.graphics.Color.rgb(0x9A, 0xA3, 0xAE), markerArgb(p(151)))
        assertEquals(android.graphics.Color.rgb(255, 149, 0), markerArgb(p(10, "antrenor")))
        // Staleness wins over the role: a stale trainer is gray, not orange.
        assertEquals(android.graphics.Color.rgb(0x9A, 0xA3, 0xAE), markerArgb(p(151, "antrenor")))
    }
}
