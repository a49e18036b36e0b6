/*
 * Runs the main activity and drives the heart-rate band flows: scanning, pairing, forgetting,
 * reconnecting on start, warning about an unassigned band, the devices screen and the daily sensor
 * check. The band is simulated through Robolectric's Bluetooth shadows. scanFinds feeds a scan
 * result into the app's registered scan callback. beat calls the GATT callback directly as if the
 * band had notified. Each test starts from the state set in start(): Turkish language, a fresh
 * CloudStub, participant K042, the needed permissions granted and the adapter enabled.
 */
package app.recording

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.telemetry.UploadQueue
import app.util.AppUtils
import com.alperasci.actiscope.Kayit.KayitHizmeti
import com.alperasci.actiscope.Uygulama.AnaActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import stubs.CloudStub

/** The heart-rate band's jobs through the running activity; Robolectric's Bluetooth shadows stand in for the band. */
@RunWith(RobolectricTestRunner::class)
class BandTest {
    /**
     * The rule is empty because each test launches AnaActivity itself through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    private val adapter = (ctx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        // Robolectric keeps the shadow devices' GATT connections between test classes.
        ShadowBluetoothDevice.reset()
        // The companion field is static, so it is cleared here so that no recording from an
        // earlier test receives fixes or finish calls.
        KayitHizmeti.yonetici = null
        cloud = CloudStub.start(0, null)
        // Everything is committed synchronously before any activity launches, because the app
        // reads these keys at start.
        prefs.edit().putString("dil", "tr").putString("bulutKok", cloud.baseUrl())
            .putString("katilimciKod", "K042").putInt("onamSurumu", 2).commit()
        // The scan, connect, location, activity and notification permissions are granted through
        // the shadow application before launch.
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS)
        // With the adapter enabled, ui.Dimens.setupBluetoothPrompterListeners returns early, so
        // the "Bluetooth kapalı" prompt never appears.
        shadowOf(adapter).setEnabled(true)
    }

    /**
     * runCatching keeps a failing stub shutdown from hiding the test's own result.
     */
    @After
    fun stop() { runCatching { cloud.stop() } }

    /**
     * performScrollTo fails for nodes that are not inside a scrollable container, so its failure
     * is ignored and the click still happens.
     */
    private fun click(text: String) = compose.onNodeWithText(text, substring = true).apply { runCatching { performScrollTo() } }.performClick()
    /**
     * Polls for up to 5 s until some node contains the text.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** A scan finds the band [name] at [address]: the scan callback the app registered gets it. */
    private fun scanFinds(address: String, name: String) {
        click("Sensör Tara")
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        compose.waitForIdle()
        val callbacks = shadowOf(adapter.bluetoothLeScanner).scanCallbacks
        // Exactly one registered scan callback shows that "Sensör Tara" started a single scan.
        assertEquals(1, callbacks.size)
        // Delivering the result to that callback makes the app see the named device as if the scan
        // had found it.
        callbacks.first().onScanResult(1, ScanResult(device, null, -50, 0L))
        compose.waitForIdle()
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Same format as the stored sensorDogrulamaGunu value, which is seeded with it in the last
     * test.
     */
    private fun today() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** The saved band [address] reconnects on start; today's route (no start point) opens from the home card into its preview. */
    private fun onPreviewAfterReconnect(address: String, then: () -> Unit) {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // The program's plan holds one entry dated today for "Oyun rotası", so the home card
        // offers it as today's route.
        cloud.putProgram("K042", """{"gorevler":[{"programId":"oyun","ad":"Oyun rotası","gorevler":[{"tur":"gorev","baslik":"Bir",
            "adimlar":[{"tur":"medya","medya":{"id":"a","tur":"foto"}}],"metinMedya":[]}]}],
            "plan":{"plan":[{"baslik":"Oyun","rota":"Oyun rotası","tarih":"$day"}]}}""")
        // Storing an address and a name makes the app reconnect to this band on launch without a
        // scan.
        prefs.edit().putString("bantKimlik", address).putString("bantAd", "Polar H10 A1B2C3").commit()
        ActivityScenario.launch(AnaActivity::class.java).use {
            // A GATT connection appearing on the shadow device shows that connectGatt was called
            // for the saved address.
            compose.waitUntil(5_000) { shadowOf(adapter.getRemoteDevice(address)).bluetoothGatts.isNotEmpty() }
            waitFor("Oyun rotası")
            // The first clickable "Başla" opens the route's preview, which shows BAŞLAT.
            compose.onAllNodes(hasText("Başla") and hasClickAction()).onFirst().performScrollTo().performClick()
            waitFor("BAŞLAT")
            then()
        }
    }

    /** The band's GATT connection. */
    private fun gatt(address: String): BluetoothGatt = shadowOf(adapter.getRemoteDevice(address)).bluetoothGatts.last()

    /** The band sends a heart-rate measurement (uint8 bpm, one RR interval of 1024/1024 s). */
    @Suppress("DEPRECATION")
    private fun beat(address: String, bpm: Int) {
        val g = gatt(address)
        // The characteristic carries DeviceInfo.HR_MEASUREMENT's UUID, so the app treats the
        // change as a heart-rate reading.
        val ch = BluetoothGattCharacteristic(DeviceInfo.HR_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // Calls the app's own GATT callback directly, as if the band had sent a notification.
        shadowOf(g).gattCallback.onCharacteristicChanged(g, ch, byteArrayOf(0x10, bpm.toByte(), 0x00, 0x04))
        compose.waitForIdle()
    }

    @Test
    fun scanPairSeeBpmAndForget() {
        ActivityScenario.launch(AnaActivity::class.java).use {
            waitFor("Kalp Atım Sensörü")
            scanFinds("00:11:22:33:44:55", "Polar H10 A1B2C3")
            waitFor("Polar H10 A1B2C3")
            // Pairing stores the found device's address in bantKimlik.
            assertEquals("00:11:22:33:44:55", prefs.getString("bantKimlik", null))
            beat("00:11:22:33:44:55", 72)
            waitFor("● 72 bpm")
            click("Sensörü Değiştir")
            // Waits until no "72 bpm" text is left, which shows the band was disconnected from the
            // card.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("72 bpm", substring = true)).fetchSemanticsNodes().isEmpty() }
            // Forgetting the band also removes the stored address.
            assertEquals(null, prefs.getString("bantKimlik", null))
            // The forgotten band stays offered among the known bands.
            click("1. Polar H10 A1B2C3")
            // Choosing the known band from the list stores its address again.
            compose.waitUntil(5_000) { prefs.getString("bantKimlik", null) == "00:11:22:33:44:55" }
        }
    }

    @Test
    fun theSavedBandReconnectsOnStart() {
        // With only an address stored, the app must connect to it on start with no scan.
        prefs.edit().putString("bantKimlik", "00:11:22:33:44:66").commit()
        ActivityScenario.launch(AnaActivity::class.java).use {
            waitFor("Kalp Atım Sensörü")
            compose.waitUntil(5_000) { shadowOf(adapter.getRemoteDevice("00:11:22:33:44:66")).bluetoothGatts.isNotEmpty() }
            beat("00:11:22:33:44:66", 80)
            waitFor("● 80 bpm")
        }
    }

    @Test
    fun anUnassignedBandWarnsAndCanBeUsedAnyway() {
        // The assigned serial is set to a value that does not appear in the found band's name.
        prefs.edit().putString("bantSeri", "Z9Z9Z9").commit()
        ActivityScenario.launch(AnaActivity::class.java).use {
            waitFor("Size atanan sensör: Z9Z9Z9")
            scanFinds("00:11:22:33:44:77", "Polar H10 A1B2C3")
            waitFor("Bu sensör size atanan değil")
            // No GATT connection is opened until the user confirms the unassigned band.
            assertTrue(shadowOf(adapter.getRemoteDevice("00:11:22:33:44:77")).bluetoothGatts.isEmpty())
            click("Yine de bu cihazı kullan")
            waitFor("Atanan sensörden farklı")
            beat("00:11:22:33:44:77", 90)
            waitFor("● 90 bpm")
            // A recording with this band carries the note, as kept and as sent.
            compose.onNodeWithText("BAŞLAT").performScrollTo()
            // With auto-advance off, the test clock moves exactly 2200 ms between touch down and
            // touch up, so BAŞLAT is held that long.
            compose.mainClock.autoAdvance = false
            compose.onNodeWithText("BAŞLAT").performTouchInput { down(center) }
            compose.mainClock.advanceTimeBy(2_200)
            compose.onNodeWithText("BAŞLAT").performTouchInput { up() }
            compose.mainClock.autoAdvance = true
            // "kcal" appears once the recording card is on screen, which means yonetici has been
            // set.
            waitFor("kcal")
            // finish must run on the UI thread. Afterwards exactly one summary has been saved.
            compose.runOnUiThread { KayitHizmeti.yonetici!!.finish(5, 5) }
            assertTrue(AppUtils.loadSummaries(ctx).single().bantFarkli)
            // Sends the queued session, so the stub receives the same flag that the saved summary
            // carries.
            UploadQueue.uploadPending(ctx)
            assertEquals(true, cloud.uploads().values.single()["bant_farkli"])
        }
    }

    @Test
    fun theDevicesScreenShowsTheBand() {
        ActivityScenario.launch(AnaActivity::class.java).use {
            waitFor("Kalp Atım Sensörü")
            // The "👤" button opens the profile screen, which links to "Cihazlarım".
            compose.onNodeWithText("👤").performClick()
            click("Cihazlarım")
            waitFor("Kalp Atım Sensörü")
            scanFinds("00:11:22:33:44:88", "Polar H10 A1B2C3")
            beat("00:11:22:33:44:88", 65)
            waitFor("● 65 bpm")
        }
    }

    @Test
    fun aReconnectedBandIsTheSensorThatTheDailyCheckAsksAbout() {
        onPreviewAfterReconnect("00:11:22:33:44:99") {
            // The reconnected band counts as connected, so no "put it on and connect it" hint is
            // shown.
            assertFalse(shown("takıp bağlayın"))
            // No bpm yet: the start asks about the missing heart rate, then the daily check names the band.
            click("BAŞLAT")
            // The last clickable "Başla" is the confirm in the missing-heart-rate prompt that
            // BAŞLAT opened.
            compose.onAllNodes(hasText("Başla") and hasClickAction()).onLast().performClick()
            waitFor("Üzerinizdeki sensör bu mu?")
            // The daily check names the reconnected band by the name stored in bantAd.
            compose.onNodeWithText("Polar H10 A1B2C3", substring = true).assertExists()
        }
    }

    @Test
    fun aBandThatSendsItsBpmStartsTheRouteWithoutAsking() {
        // Today's date is marked as already checked, so the daily sensor question is skipped.
        prefs.edit().putString("sensorDogrulamaGunu", today()).commit()
        onPreviewAfterReconnect("00:11:22:33:44:9A") {
            // A reading arrives before the start, so the missing-heart-rate prompt is not shown
            // either and BAŞLAT leads straight to "Rota Ayarları".
            beat("00:11:22:33:44:9A", 75)
            click("BAŞLAT")
            waitFor("Rota Ayarları")
            assertFalse(shown("Sensör bağlı değil"))
        }
    }
}
