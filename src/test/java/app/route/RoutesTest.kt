/*
 * Checks the route list and the route preview with its map, the start gate, media download and
 * caching, RouteBuilder's gate rules, the start flow with its daily sensor check, and the small
 * map. The plan below is served by CloudStub for participant K1 and also written to
 * ActiScope/program.json, and program() reads it back through ProgramStore. Tests put their
 * content on a bare ComponentActivity and feed GPS fixes through fix. The lazily created session
 * is shared by the gate checks and the maps.
 */
package app.route

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.recording.DetectedSensor
import app.recording.DeviceInfo
import app.recording.RecordingSession
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import screens.ProgramStore
import stubs.CloudStub

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "tr")
class RoutesTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val prefs get() = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    private lateinit var cloud: CloudStub
    /**
     * The session is created on first use, after start has written the prefs.
     */
    private val session by lazy { RecordingSession(ctx) }

    // A route with its start point at (41.0, 29.0), two located tasks on a path, a photo step, a
    // "medya" step with a document and a video in the task text.
    private val plan = """{"gorevler":[{"programId":"park","ad":"Park rotası","gorevler":[
        {"tur":"nokta","baslik":"Çeşme","enlem":41.001,"boylam":29.0,"yaricapM":20,"puan":10,
         "adimlar":[{"tur":"foto"},{"tur":"medya","medya":{"id":"d","tur":"belge","ad":"Harita","bulutId":"m2"}}],
         "metinMedya":[{"id":"f","tur":"foto","bulutId":"m1"},{"id":"v","tur":"video","bulutId":"m3"}]},
        {"tur":"nokta","baslik":"Köprü","enlem":41.002,"boylam":29.001,"puan":5,"adimlar":[{"tur":"qr"}],"metinMedya":[]}],
      "guzergah":{"noktalar":[{"ad":"Giriş","enlem":41.0,"boylam":29.0,"rol":"baslangic"},
        {"ad":"Çeşme","enlem":41.001,"boylam":29.0,"yol":[[41.0005,29.0002]]}]}}]}"""

    @Before
    fun start() {
        cloud = CloudStub.start(0, null)
        // clear removes flags such as davetTest that an earlier test set.
        prefs.edit().clear().putString("bulutKok", cloud.baseUrl()).putString("katilimciKod", "K1").commit()
        cloud.putProgram("K1", plan)
        File(ctx.filesDir, "ActiScope").apply { mkdirs() }.resolve("program.json").writeText(plan)
        // Removing the media folder makes every test start with nothing downloaded.
        File(ctx.filesDir, "ActiScope/medya").deleteRecursively()
        // No network for osmdroid's tile downloader: the maps draw without fetching tiles.
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // With GPS disabled, simulated fixes would not reach the screen.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun stop() = cloud.stop()

    private val locations get() = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private fun fix(lat: Double, lon: Double) {
        // Updates were asked for once a second: the next fix comes a second later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        rule.waitForIdle()
    }

    /**
     * The plan holds a single program, the park route.
     */
    private fun program() = ProgramStore.load(ctx)!!.tasks.single() as AksProgram

    /**
     * The first map view in the window; the tests read its overlays and tile source.
     */
    private fun map() = rule.activity.window.decorView.findMap()!!

    private fun detail(onStart: (AksProgram) -> Unit = {}) =
        rule.setContent { RouteDetailScreen("park", session, DeviceInfo(ctx), {}, onStart) }

    @Test
    fun routeOpensFromTheListWithItsTasksAndMap() {
        var screen by mutableStateOf("rotalar")
        rule.setContent {
            if (screen == "rotalar") RouteListScreen({}) { screen = "detay:$it" }
            else RouteDetailScreen(screen.removePrefix("detay:"), session, DeviceInfo(ctx), { screen = "rotalar" }, {})
        }
        // The list card counts the two tasks.
        rule.onNodeWithText("🚶 2 görev").assertExists()
        rule.onNodeWithText("Park rotası").performClick()
        assertEquals("detay:park", screen)
        rule.onNodeWithText("Görevler").assertExists()
        // Çeşme is worth 10 points and has two steps.
        rule.onNodeWithText("Çeşme · 10p · 2 alt görev").assertExists()
        // 10 + 5 from the two tasks.
        rule.onNodeWithText("⭐ 15 puan").assertExists()
        rule.onNodeWithText("fotoğraf: 1").assertExists()
        val overlays = map().overlays
        // Path: start, the bend on the way (yol), the fountain; markers at the two route points.
        assertEquals(3, overlays.filterIsInstance<Polyline>().single().actualPoints.size)
        assertEquals(2, overlays.filterIsInstance<Marker>().size)
        // The phone's back button does what the preview's arrow does.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertEquals("rotalar", screen)
    }

    @Test
    fun startOpensOnlyInsideTheStartRadius() {
        val started = mutableListOf<AksProgram>()
        detail { started.add(it) }
        // 0.001° of latitude is about 111 m, outside the 50 m gate.
        fix(41.001, 29.0) // 111 m from the start point
        rule.onNodeWithText("Kalan mesafe: 111 m · 50 m içine girince BAŞLAT açılır").assertExists()
        rule.onNodeWithText("BAŞLAT").assertIsNotEnabled()
        // 0.0003° is about 33 m, inside the gate.
        fix(41.0003, 29.0) // 33 m
        rule.onNodeWithText("BAŞLAT").assertIsEnabled().performClick()
        // No band sends a heart rate: the dialog asks first.
        rule.onNodeWithText("Sensör bağlı değil").assertExists()
        rule.onNodeWithText("Başla").performClick()
        assertEquals(listOf("park"), started.map { it.programId })
    }

    @Test
    fun testModeSkipsTheGate() {
        // In test mode the preview offers "Konumu atla", which opens the gate without a fix.
        prefs.edit().putBoolean("davetTest", true).commit()
        detail()
        rule.onNodeWithText("BAŞLAT").assertIsNotEnabled()
        rule.onNodeWithText("Konumu atla").performClick()
        rule.onNodeWithText("BAŞLAT").assertIsEnabled()
    }

    @Test
    fun mediaAreDownloadedAfterThePlanFetchAndRetryFetchesTheRest() {
        cloud.putMedia("m1", byteArrayOf(1, 2, 3))
        cloud.putMedia("m3", byteArrayOf(4, 5))
        val loading = mutableStateOf(true)
        val details = mutableStateOf<TaskResponse?>(null)
        // m2 is not in the cloud yet, so one of the three items is missing after the fetch.
        runBlocking { loadPlan(loading, details, mutableStateOf<String?>(null), this, ctx) }
        assertTrue(File(ctx.filesDir, "ActiScope/medya/m1.jpg").exists())
        detail()
        rule.onNodeWithText("⚠️ 1 içerik inmedi").assertExists()
        cloud.putMedia("m2", byteArrayOf(6))
        rule.onNodeWithText("Tekrar dene").performScrollTo().performClick()
        // The retry fetches only m2, and the count then reaches 3/3.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("✓ Sahaya hazır · 3/3 içerik telefonda")).fetchSemanticsNodes().isNotEmpty() }
        // The belge item is saved as .pdf.
        assertTrue(File(ctx.filesDir, "ActiScope/medya/m2.pdf").exists())
    }

    @Test
    fun mediaFilesAreNamedByTypeAndPartialDownloadsLeaveNothing() {
        cloud.putMedia("a", byteArrayOf(1))
        cloud.putMedia("empty", ByteArray(0))
        // download returns the saved file, or null when nothing is saved.
        fun get(id: String, type: String?) = MediaCache.download(ctx, MediaItem("x", type, null, id, null, null))?.name
        assertEquals("a.jpg", get("a", "foto"))
        // Deleting a.jpg keeps the final listing limited to the later types.
        File(ctx.filesDir, "ActiScope/medya/a.jpg").delete()
        // Types map to extensions: belge to pdf, video to mp4, and no type to mp4 as well.
        assertEquals("a.pdf", get("a", "belge"))
        assertEquals("a.mp4", get("a", "video"))
        assertEquals("a.mp4", get("a", null))
        // Not in the cloud, an empty body, a name outside the media folder: no file, no leftover.
        assertNull(get("missing", "foto"))
        assertNull(get("empty", "foto"))
        assertNull(get("../a", "foto"))
        // Only the two successful files remain, so failed downloads leave no partial files.
        assertEquals(listOf("a.mp4", "a.pdf"), File(ctx.filesDir, "ActiScope/medya").list()!!.sorted())
        // The item's own id stands in for a missing cloud id.
        assertEquals("a", MediaItem.from(org.json.JSONObject("""{"id":"a","tur":"foto"}"""))!!.resolveCloudId())
    }

    @Test
    fun startRadiusIsFiftyMetresAtTheStartPointElseTheFirstTaskRadiusAtLeastThirty() {
        val withStart = program()
        // The route's baslangic point gives a 50 m gate.
        assertEquals(50.0, RouteBuilder.startGate(withStart)!!.third, 0.0)
        val noStart = withStart.copy(guzergah = null)
        assertEquals("Çeşme", RouteBuilder.startGate(noStart)!!.first)
        // Without a route, Çeşme's own 20 m radius is raised to 30.
        assertEquals(30.0, RouteBuilder.startGate(noStart)!!.third, 0.0)
        val wide = noStart.copy(gorevler = listOf(noStart.gorevler[0].copy(radiusMeters = 80.0)))
        // A first-task radius above 30, here 80, is kept as it is.
        assertEquals(80.0, RouteBuilder.startGate(wide)!!.third, 0.0)
        // No route and no tasks means there is no gate at all.
        assertNull(RouteBuilder.startGate(noStart.copy(gorevler = emptyList())))
        val skipped = mutableStateOf(false)
        val gate = RouteBuilder.startGate(withStart)
        assertFalse(RouteBuilder.isAtStart(gate, skipped, session)) // no fix yet
        // 0.00044° of latitude is about 49 m, inside 50.
        session.locationState.value = doubleArrayOf(41.00044, 29.0) // 49 m
        assertTrue(RouteBuilder.isAtStart(gate, skipped, session))
        session.locationState.value = doubleArrayOf(41.00046, 29.0) // 51 m
        assertFalse(RouteBuilder.isAtStart(gate, skipped, session))
        skipped.value = true
        // A skipped gate counts as being at the start whatever the distance.
        assertTrue(RouteBuilder.isAtStart(gate, skipped, session))
    }

    @Test
    fun chosenRouteAsksForLocationOrTheDailySensorCheckFirst() {
        val device = DeviceInfo(ctx)
        val phase = mutableStateOf<Any?>(null)
        val open = mutableStateOf<Any?>(null)
        val sensorCheck = mutableStateOf<Any?>(null)
        val pending = mutableStateOf<Any?>(null)
        lateinit var start: RouteStart
        rule.setContent {
            start = rememberRouteStart(session, device, phase, open, sensorCheck, pending)
            SensorCheckDialog(device, sensorCheck, pending, start.permissions)
        }
        // Without a paired band, choosing a route goes straight to open.
        rule.runOnIdle { start.choose(program()) }
        rule.waitForIdle()
        assertEquals("park", (open.value as AksProgram).programId)

        // A paired band not checked today: the check comes first, then its "go on" asks for location.
        open.value = null
        // Once a band is paired and no check is stored for today, choosing a route stops at
        // sensorCheck.
        device.sensor = DetectedSensor("AA:BB", "Bant")
        rule.runOnIdle { start.choose(program()) }
        assertEquals("park", (sensorCheck.value as AksProgram).programId)
        assertNull(open.value)
        rule.onNodeWithText("Üzerinizdeki sensör bu mu?").assertExists()
        rule.onNodeWithText("Bant", substring = true).assertExists()
        rule.onNodeWithText("Evet, bu benim sensörüm").performClick()
        rule.waitForIdle()
        // Confirming stores today as yyyyMMdd, so the check is not asked again the same day.
        assertEquals(SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()), prefs.getString("sensorDogrulamaGunu", null))
        assertNull(sensorCheck.value)
        assertEquals("park", (open.value as AksProgram).programId)
    }

    @Test
    fun smallMapShowsTheTargetItsRadiusAndMe() {
        // A target at 41.0, 29.0 with a 25 m radius and the topo tiles.
        rule.setContent { MapScreen(session, 41.0, 29.0, 25.0, "topo") }
        session.locationState.value = doubleArrayOf(41.0001, 29.0001)
        rule.waitForIdle()
        val overlays = map().overlays
        // One marker is titled Hedef; the own-position marker has no title.
        assertEquals(setOf("Hedef", null), overlays.filterIsInstance<Marker>().map { it.title }.toSet())
        // The own-position marker follows the session's location state.
        assertEquals(41.0001, overlays.filterIsInstance<Marker>().single { it.id == "ben" }.position.latitude, 1e-9)
        // The single polygon is the target's radius.
        assertEquals(1, overlays.filterIsInstance<Polygon>().size)
        assertEquals("OpenTopo", map().tileProvider.tileSource.name())
    }
}
