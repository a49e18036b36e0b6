/*
 * Plays whole routes in AnaActivity against a CloudStub that serves a program for participant
 * K042, then checks the player's helpers one by one: quiz normalisation and estimates, hint
 * penalties, ordering, the QR analyzer and the compass. A route test seeds the plan with seed,
 * starts it through startRoute and then moves through the screens by waiting for text and clicking
 * on it. GPS fixes go through the shadow LocationManager in fix. The running session is read from
 * the static KayitHizmeti.yonetici, which start sets to null before each test. Preferences and
 * permissions are written before any activity launches, because the screens depend on them from
 * the first frame.
 */
package app.route

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.quiz.ui.QuizUi
import app.recording.ActivityPhase
import app.recording.RecordingSession
import com.alperasci.actiscope.Kayit.KayitHizmeti
import com.alperasci.actiscope.Uygulama.AnaActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.qrcode.QRCodeWriter
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.util.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.CloudStub

/** The route player from the home card: tasks and their steps, hints, time limit, resume; then its rules. */
@RunWith(RobolectricTestRunner::class)
class RoutePlayTest {
    /**
     * The rule is empty because each test launches AnaActivity itself with ActivityScenario; the
     * rule is only used to find nodes and wait.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    private val locations get() = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        // Without this reset, a session left by an earlier test would satisfy the !! in
        // startRoute.
        KayitHizmeti.yonetici = null
        cloud = CloudStub.start(0, null)
        // commit writes the values synchronously, so they are stored before the activity starts;
        // bulutKok points the app at this stub.
        prefs.edit().putString("dil", "tr").putString("bulutKok", cloud.baseUrl())
            .putString("katilimciKod", "K042").putInt("onamSurumu", 2).commit()
        // Granting the permissions up front means no permission prompt appears during a test.
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA)
        // Simulated fixes reach listeners only while the GPS provider is enabled.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun stop() { runCatching { cloud.stop() } }

    /** The cloud's plan for K042: route "Oyun rotası" today, with [extra] program fields and [tasks]. */
    private fun seed(tasks: String, extra: String = "") = cloud.putProgram("K042", """{"gorevler":[{"surum":1,"programId":"oyun",
        "ad":"Oyun rotası",$extra"gorevler":[$tasks]}],"plan":{"plan":[{"baslik":"Oyun","rota":"Oyun rotası",
        "tarih":"${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())}"}],"katilimcilar":[],"antrenorler":[],"yayinMs":0}}""")

    /**
     * The wait fails after 15 s if no node contains the text.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }
    private fun click(text: String, exact: Boolean = false) {
        waitFor(text)
        // With exact the whole label must match; otherwise any clickable node containing the text
        // is taken, the first one in tree order.
        val node = compose.onAllNodes(hasText(text, substring = !exact) and hasClickAction()).onFirst()
        // The scroll throws when the node is not inside a scrollable container, and that failure
        // is ignored.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun fix(lat: Double, lon: Double) {
        // The clock first moves 1.1 s ahead, so the new fix lands after the one-second update
        // interval and any pending one-second ticks run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // A current time and elapsedRealtimeNanos, with 5 m accuracy, make the fix count as
            // fresh and precise.
            latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        compose.waitForIdle()
    }

    /** Home card "Başla", the preview's BAŞLAT (at [at] when the gate needs a fix), the band dialog's "Başla". */
    private fun startRoute(at: Pair<Double, Double>? = null): RecordingSession {
        click("Başla", true)
        waitFor("BAŞLAT")
        at?.let { fix(it.first, it.second) }
        click("BAŞLAT")
        click("Başla", true)
        waitFor("Rota Ayarları")
        return KayitHizmeti.yonetici!!
    }

    /** The score dialog's "Devam" (the dialog's window comes last). */
    private fun done() {
        // The wait comes first because the score dialog opens only after the task finishes.
        waitFor("Devam")
        compose.onAllNodes(hasText("Devam") and hasClickAction()).onLast().performClick()
    }

    @Test
    fun aRouteRunsToItsEndWithEveryStepKind() {
        // Media m1 backs the medya step's bulutId.
        cloud.putMedia("m1", byteArrayOf(1, 2, 3))
        // There are three tasks. The first is a nokta task at 39.92, 32.85 with a nokta step
        // 0.0001° north. The second holds qr, a text quiz with a hint and an estimate quiz. The
        // third holds a survey and a photo. The puanlama block turns the hint penalty on, with
        // taban 10 and artis 5.
        seed("""{"tur":"nokta","baslik":"Çeşme","enlem":39.92,"boylam":32.85,"yaricapM":20,"puan":10,
              "adimlar":[{"tur":"nokta","enlem":39.9201,"boylam":32.85,"yaricap":15}],"metinMedya":[]},
            {"tur":"gorev","baslik":"Sorular","puan":20,"adimlar":[{"tur":"qr","kodIcerik":"KOD-1"},
              {"tur":"quiz","soru":"Başkent?","dogruMetin":"Ankara","ipucu":"İç Anadolu"},
              {"tur":"quiz","kip":"tahmin","soru":"Kaç basamak?","dogruDeger":50,"sapmaYuzde":10}],"metinMedya":[]},
            {"tur":"gorev","baslik":"Son","puan":10,"adimlar":[{"tur":"anket","anket":{"ad":"Keyif","olcek":3,"maddeler":["Nasıldı?"]}},
              {"tur":"medya","medya":{"id":"m","tur":"foto","ad":"Örnek foto","bulutId":"m1"}}],"metinMedya":[]}""",
            """"puanlama":{"acik":true,"ceza":{"acik":true,"taban":10,"artis":5}},""")
        val sensors = ctx.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // A rotation-vector sensor has to exist before the compass can register and receive
        // readings.
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensors).addSensor(rotation)
        ActivityScenario.launch(AnaActivity::class.java).use {
            val session = startRoute(39.92 to 32.85)
            assertEquals("oyun", session.activeRouteId)
            assertEquals(ActivityPhase.KAYIT, session.state)
            // GPS through the recording service: inside the task radius the nokta step opens with its compass.
            Robolectric.buildService(KayitHizmeti::class.java).create()
            // 39.9199 is about 11 m south of the task point, inside its 20 m radius. It is about
            // 22 m from the step point, outside the step's 15 m radius.
            fix(39.9199, 32.85)
            waitFor("İşaretli noktaya ilerle")
            compose.onNodeWithText("Pusula bekleniyor", substring = true).assertExists()
            // The quaternion (0, 0, 0, 1) is no rotation, which gives the first compass reading.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(floatArrayOf(0f, 0f, 0f, 1f)).setTimestamp(1L).build())
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("Pusula bekleniyor", substring = true)).fetchSemanticsNodes().isEmpty() }
            // Arriving at the step's point completes it in the 1 s loop.
            fix(39.92, 32.85)
            waitFor("⭐ 10 / 10 puan")
            done()
            // qr: the scanner opens; the code itself is read by the analyzer (qrAnalyzer test).
            click("Karekod okut")
            waitFor("karekodu okutun")
            click("Vazgeç")
            click("İpucu (0)")
            click("Adımı atla")
            // The hint shows; a wrong answer is counted, the right one (any case and spacing) goes on.
            waitFor("💡 İç Anadolu")
            compose.onNode(hasSetTextAction()).performTextInput("İzmir")
            click("Yanıtla", true)
            waitFor("Yanlış — tekrar deneyin (1)")
            // Upper case and extra spaces still match "Ankara" after normalisation.
            compose.onNode(hasSetTextAction()).performTextReplacement("  ANKARA ")
            click("Yanıtla", true)
            waitFor("Kaç basamak?")
            // 52 against 50 is off by 2; at 10 % a unit this scores 100 − 2 × 10 = 80.
            compose.onNode(hasSetTextAction()).performTextInput("52")
            click("Yanıtla", true)
            waitFor("⭐ 80 / 100")
            click("Devam")
            // One hint at 10 %: 20 points become 18.
            waitFor("⭐ 18 / 20 puan")
            done()
            waitFor("Nasıldı?")
            // "2" is a point on the three-point scale; Gönder sends it.
            click("2", true)
            click("Gönder", true)
            waitFor("Örnek foto")
            // Tamamladım completes the medya step.
            click("Tamamladım")
            waitFor("⭐ 10 / 10 puan")
            done()
            waitFor("Kapat")
            waitFor("Rota tamamlandı!")
            compose.waitUntil(5_000) { session.state == ActivityPhase.BITTI }
            // The score is shown and kept with the route's name in the history.
            assertEquals("Oyun rotası" to 38, AppUtils.loadSummaries(ctx).first().let { it.rotaAd to it.puan })
            compose.onAllNodesWithText("38").onFirst().assertExists()
            val quiz = session.events.filter { it.optString("tur") == "quiz" }
            // The answers are stored raw, not normalised.
            assertEquals(listOf("  ANKARA ", "52"), quiz.map { it.getString("yanit") })
            // deneme counts the wrong try and the right one.
            assertEquals(2, quiz[0].getInt("deneme"))
            assertEquals(80, quiz[1].getInt("puan"))
            val survey = session.events.single { it.optString("tur") == "anket" }
            assertEquals("Keyif", survey.getString("anket"))
            assertEquals(2, survey.getJSONObject("puanlar").getInt("0"))
            // taskLog holds one entry per task, in play order.
            assertEquals(listOf(10, 18, 10), session.taskLog.map { it.getInt("puan") })
            click("Kapat")
            waitFor("Oyun")
        }
    }

    @Test
    fun aShuffledRouteKeepsItsEndsAndGivesTheParticipantTheirOwnOrder() {
        val names = listOf("Giriş", "Durak A", "Durak B", "Durak C", "Durak D", "Çıkış")
        // Only roles decide the ends: the first is baslangic, the last is bitis and the four in
        // between are ara. Each task has no steps, so "Görevi tamamla" ends it.
        seed(names.mapIndexed { i, n ->
            val rol = when (i) { 0 -> "baslangic"; 5 -> "bitis"; else -> "ara" }
            """{"tur":"gorev","rol":"$rol","baslik":"$n","puan":1,"adimlar":[],"metinMedya":[]}"""
        }.joinToString(","), """"gorevSirasiKip":"rastgele",""")
        ActivityScenario.launch(AnaActivity::class.java).use {
            startRoute()
            // The loop collects the name shown at each of the six positions; single fails if zero
            // names or more than one are on screen.
            val order = (1..6).map { i ->
                waitFor("Görev $i / 6")
                val shown = names.single { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
                click("Görevi tamamla")
                done()
                shown
            }
            // The start and the finish stay in place; K042's code seeds the order of the middle.
            assertEquals(listOf("Giriş", "Durak D", "Durak B", "Durak C", "Durak A", "Çıkış"), order)
        }
    }

    @Test
    fun aStrictTimeLimitEndsTheRoute() {
        // sureDk 1 sets a one-minute limit, and sureKesin makes the limit end the route.
        seed("""{"tur":"gorev","baslik":"Uzun","puan":5,"adimlar":[{"tur":"medya","medya":{"id":"x","tur":"foto"}}],"metinMedya":[]}""",
            """"sureDk":1,"sureKesin":true,""")
        ActivityScenario.launch(AnaActivity::class.java).use {
            val session = startRoute()
            waitFor("⏱ 1:00")
            // A minute on the route: the loop ends it (strict mode) and the summary shows.
            session.startTime -= 61_000
            waitFor("Kapat")
            compose.waitUntil(5_000) { session.state == ActivityPhase.BITTI }
        }
    }

    /** A two-step route played to its second step and closed with back onto its preview; [reopen] brings it back there. */
    private fun closedAtTheSecondStep(reopen: () -> Unit) {
        seed("""{"tur":"gorev","baslik":"Bir","puan":5,"adimlar":[{"tur":"medya","medya":{"id":"a","tur":"foto"}},
            {"tur":"medya","medya":{"id":"b","tur":"foto"}}],"metinMedya":[]}""")
        ActivityScenario.launch(AnaActivity::class.java).use { scenario ->
            startRoute()
            click("Tamamladım")
            waitFor("Adım 2 / 2")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            reopen()
            waitFor("Adım 2 / 2")
        }
    }

    @Test
    fun aReopenedRouteResumesAtItsStep() = closedAtTheSecondStep {
        // Starting the preview again resumes the recording's route.
        click("BAŞLAT")
        click("Başla", true)
    }

    /**
     * The home screen's "←" and "AKTİVİTEYE DÖN" are the other way back into the running route.
     */
    @Test
    fun aRouteClosedWhileItRecordsComesBackFromTheHome() = closedAtTheSecondStep {
        click("←", true)
        click("AKTİVİTEYE DÖN")
    }

    @Test
    fun aRelaunchWhileTheRouteRecordsResumesItsRecording() {
        seed("""{"tur":"gorev","baslik":"Bir","puan":5,"adimlar":[{"tur":"medya","medya":{"id":"a","tur":"foto"}},
            {"tur":"medya","medya":{"id":"b","tur":"foto"}}],"metinMedya":[]}""")
        // use closes the first scenario, and its activity, before the second launch.
        val session = ActivityScenario.launch(AnaActivity::class.java).use {
            startRoute().also { click("Tamamladım"); waitFor("Adım 2 / 2") }
        }
        ActivityScenario.launch(AnaActivity::class.java).use {
            waitFor("Adım 2 / 2")
            // Identity (===) shows that the relaunched activity picked up the same session instead
            // of creating a new one.
            assertTrue(KayitHizmeti.yonetici === session)
        }
    }

    @Test
    fun theTaskShowsItsTextWithMediaPointsAndStepChecklist() {
        // The bytes decoded from the Base64 string are served as media m1 for the text's foto
        // item.
        cloud.putMedia("m1", java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
        // {{medya:m}} in the text refers to the metinMedya item with id m, whose bulutId is m1.
        // The ** marks are not shown, so the plain "Çeşmeye yürü" is expected.
        seed("""{"tur":"gorev","baslik":"Çeşme","metin":"Çeşmeye **yürü** {{medya:m}}","puan":10,"adimlar":[{"tur":"medya",
            "medya":{"id":"a","tur":"foto","ad":"Birinci"}},{"tur":"medya","medya":{"id":"b","tur":"foto","ad":"İkinci"}}],
            "metinMedya":[{"id":"m","tur":"foto","ad":"Çeşme fotoğrafı","bulutId":"m1"}]}""")
        ActivityScenario.launch(AnaActivity::class.java).use {
            startRoute()
            waitFor("Çeşmeye yürü")
            waitFor("10 puan")
            // The image in the text is found by its item's ad, used as the content description.
            compose.waitUntil(15_000) { compose.onAllNodes(hasContentDescription("Çeşme fotoğrafı")).fetchSemanticsNodes().isNotEmpty() }
            // The checklist marks the current step; a done one is ticked.
            compose.onNodeWithText("🔵").assertExists()
            compose.onNodeWithText("2. 🎬 İkinci").assertExists()
            click("Tamamladım")
            waitFor("✅")
        }
    }

    @Test
    fun eachSurveyStepStartsWithNoAnswers() {
        seed("""{"tur":"gorev","baslik":"Anketler","puan":5,"adimlar":[{"tur":"anket","anket":{"ad":"Bir","olcek":3,"maddeler":["Nasıldı?"]}},
            {"tur":"anket","anket":{"ad":"İki","olcek":3,"maddeler":["Yorgun musun?"]}}],"metinMedya":[]}""")
        ActivityScenario.launch(AnaActivity::class.java).use {
            startRoute()
            click("2", true)
            click("Gönder", true)
            waitFor("Yorgun musun?")
            // Gönder stays disabled on the second survey because no answer carries over from the
            // first.
            compose.onNode(hasText("Gönder") and hasClickAction()).assertIsNotEnabled()
        }
    }

    @Test
    fun theSettingsPauseButtonFollowsThePhase() {
        seed("""{"tur":"gorev","baslik":"Bir","puan":5,"adimlar":[],"metinMedya":[]}""")
        ActivityScenario.launch(AnaActivity::class.java).use {
            val session = startRoute()
            click("Rota Ayarları")
            // Pausing switches the session to DINLENME and the button label to "Rotaya Devam Et".
            click("Rotayı Duraklat")
            waitFor("Rotaya Devam Et")
            assertEquals(ActivityPhase.DINLENME, session.state)
        }
    }

    @Test
    fun qrAnalyzerReadsOnlyTheTaskCode() {
        val found = mutableStateOf(false)
        val status = mutableStateOf<String?>(null)
        val read = mutableListOf<String>()
        // Each frame is a 240 × 240 luminance plane: dark modules are 0, light ones −1 (0xFF), and
        // the row stride is 240. Other plane calls such as the pixel stride return 1, and other
        // image calls return null.
        fun frame(text: String): ImageProxy {
            val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
            val y = ByteArray(240 * 240) { if (m.get(it % 240, it / 240)) 0 else -1 }
            val plane = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy.PlaneProxy::class.java)) { _, method, _ ->
                when (method.name) { "getBuffer" -> ByteBuffer.wrap(y); "getRowStride" -> 240; else -> 1 }
            }
            return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy::class.java)) { _, method, _ ->
                when (method.name) { "getPlanes" -> arrayOf(plane as ImageProxy.PlaneProxy); "getWidth", "getHeight" -> 240; else -> null }
            } as ImageProxy
        }
        val reader = MultiFormatReader().apply { setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE))) }
        val analyzer = QrCodeAnalyzer(reader, "KOD-1", ctx, found, { read.add(it) }, status)
        // A code other than KOD-1 changes neither the list nor found.
        analyzer.analyze(frame("BASKA"))
        // The analyzer's results only appear after the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(read.isEmpty() && !found.value)
        analyzer.analyze(frame("KOD-1"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("KOD-1"), read)
        assertTrue(found.value)
    }

    @Test
    fun theCompassReportsASlowTurnOnceItAddsUpPastTwoDegrees() {
        val sensors = ctx.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensors).addSensor(rotation)
        var reports = 0
        CompassSensorListener(ctx).start { reports++ }
        // Turning about the vertical axis by 1.5° a reading: headings 10, 11.5, 13 and 14.5.
        for (heading in listOf(10.0, 11.5, 13.0, 14.5)) {
            // The sine and cosine of half the negated heading go into the z and w entries, which
            // is a pure rotation about the vertical axis.
            val half = Math.toRadians(-heading) / 2
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(floatArrayOf(0f, 0f, Math.sin(half).toFloat(), Math.cos(half).toFloat())).build())
        }
        assertEquals(2, reports)
    }

    @Test
    fun rules() {
        // Normalisation: trimmed, spaces collapsed, Turkish lower case.
        assertEquals("istanbul boğazı", QuizUi.normalizeText("  İSTANBUL   Boğazı "))
        // Numeric estimate: 100 − |diff| × tolerance %, inclusive bounds, floor 0.
        fun estimate(guess: String, json: String): Int? {
            var score: Int? = null
            // The handler reports through its callback; score stays null when it gives no score.
            SettingsActionHandler(missionStep(org.json.JSONObject(json))!!, {}, { _: String, p: Int -> score = p }, mutableStateOf(guess), 4)()
            return score
        }
        // With no sapmaYuzde, 52 against 50 still scores 80, the same as the 10 % case.
        assertEquals(80, estimate("52", """{"tur":"quiz","dogruDeger":50}"""))
        // "49,5" is read as 49.5: 100 − 0.5 × 10 = 95.
        assertEquals(95, estimate("49,5", """{"tur":"quiz","dogruDeger":50,"sapmaYuzde":10}"""))
        // A miss of 30 would give 100 − 300, which is held at 0.
        assertEquals(0, estimate("80", """{"tur":"quiz","dogruDeger":50}"""))
        // A guess above maksDeger gives no score at all.
        assertNull(estimate("101", """{"tur":"quiz","dogruDeger":50,"maksDeger":100}"""))
        // Scoring: hints cost 10 %, 15 %, 20 % … of the task's points; no scoring block means full points.
        fun earned(hints: Int, scoring: ScoringConfig?): Int {
            // A task worth 20 points, scored alone through finishTask.
            val task = Task("gorev", "T", null, null, null, null, 20.0, null, emptyList(), emptyList(), null, null)
            val program = AksProgram(1, "p", "P", null, null, scoring, null, null, listOf(task), false, null, null, null, null, null, null)
            val score = mutableStateOf(0)
            val dialog = mutableStateOf<Pair<Int, Int>?>(null)
            finishTask(mutableStateOf(0), RecordingSession(ctx), listOf(task), mutableStateOf(hints), score, program, dialog,
                mutableStateOf(0), mutableStateOf(0), mutableStateOf(0), mutableStateOf(false), mutableStateOf(false))
            return score.value
        }
        val penalty = ScoringConfig(true, null, AksCeza(true, 10.0, 5.0))
        assertEquals(20, earned(0, penalty))
        // Three hints cost 10 + 15 + 20 = 45 % of 20, which is 9, leaving 11.
        assertEquals(11, earned(3, penalty))
        // Eight hints add up to 220 %, so the score stops at 0.
        assertEquals(0, earned(8, penalty))
        assertEquals(20, earned(3, ScoringConfig(true, null, AksCeza(false, 10.0, 5.0))))
        assertEquals(20, earned(3, null))
        // Ordering: an item moves one place and stays inside the list.
        val order = mutableStateOf(listOf("a", "b", "c"))
        // Moving index 2 up gives a, c, b; moving index 0 up would leave the list, so nothing
        // changes.
        QuizUi.moveItem(2, order, -1)
        QuizUi.moveItem(0, order, -1)
        assertEquals(listOf("a", "c", "b"), order.value)
    }
}
