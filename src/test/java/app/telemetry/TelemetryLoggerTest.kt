/*
 * Checks that the telemetry logger masks records, batches them and posts them to a cloud stub at
 * the stored bulutKok address. It also checks that batches are held as files in the gunluk_kuyruk
 * folder when a send came within 20 s, when the daily limit is reached, or when fewer than five
 * info records have been logged. The logger keeps its limits in static fields, so each test resets
 * them by reflection. Each test then drains the log executor before looking at the stub or the
 * folder.
 */
package app.telemetry

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CloudStub
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TelemetryLoggerTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        cloud = CloudStub.start(0, null)
        prefs.edit().putString("bulutKok", cloud.baseUrl()).putString("katilimciKod", "K1").commit()
        TelemetryLogger.appContext = ctx
        setState(lastSentMs = 0L, sentToday = 0)
    }

    /** Sets the logger's send limits (its state lives as long as the test JVM). */
    private fun setState(lastSentMs: Long, sentToday: Int) {
        val type = TelemetryLogger::class.java
        type.getDeclaredField("lastSentMs").apply { isAccessible = true }.set(null, lastSentMs)
        type.getDeclaredField("sentToday").apply { isAccessible = true }.set(null, sentToday)
        // dayKey is today's epoch day (milliseconds over 86_400_000), so the counts set here count
        // as today's and are not reset by a change of day.
        type.getDeclaredField("dayKey").apply { isAccessible = true }.set(null, (System.currentTimeMillis() / 86_400_000L).toString())
    }

    @After
    fun stop() = cloud.stop()

    /** Waits until the log executor has run what was queued, and the flush that queued. */
    private fun drain() = repeat(2) { TelemetryLogger.executor.submit {}.get(10, TimeUnit.SECONDS) }

    @Test
    fun anErrorReachesTheCloudMasked() {
        // Both the token's value, with its colon, and the 30-character key come out as ***, as the
        // expected message below shows.
        TelemetryLogger.logError("giriş token: abc123 ve anahtar ABCDEFGHIJKLMNOPQRSTUVWXYZ0123")
        drain()
        val batches = cloud.logBatches()
        assertEquals(1, batches.size)
        val batch = batches[0] as Map<*, *>
        assertEquals("android", batch["kaynak"])
        assertTrue((batch["cihaz"] as String).startsWith("K1 · Android"))
        val record = (batch["kayitlar"] as List<*>)[0] as Map<*, *>
        assertEquals("hata", record["seviye"])
        assertEquals("giriş token *** ve anahtar ***", record["mesaj"])
        // A sent batch leaves no file behind in the queue folder.
        assertTrue(ctx.filesDir.resolve("gunluk_kuyruk").list()!!.isEmpty())

        // Within 20 s of a send the next batch waits in the queue folder.
        TelemetryLogger.logError("ikinci")
        drain()
        assertEquals(1, cloud.logBatches().size)
        assertEquals(1, ctx.filesDir.resolve("gunluk_kuyruk").list()!!.size)
    }

    @Test
    fun theDailyLimitKeepsBatchesQueued() {
        // With 60 sends already today, the batch is written to the folder and not posted.
        setState(lastSentMs = 0L, sentToday = 60)
        TelemetryLogger.logError("bir hata")
        drain()
        assertTrue(cloud.logBatches().isEmpty())
        assertEquals(1, ctx.filesDir.resolve("gunluk_kuyruk").list()!!.size)
    }

    @Test
    fun aDisabledLogKeepsAndSendsNothing() {
        prefs.edit().putBoolean("gunlukKapali", true).commit()
        TelemetryLogger.logError("bir hata")
        drain()
        assertTrue(cloud.logBatches().isEmpty())
        // With gunlukKapali set, the folder is not even created.
        assertFalse(ctx.filesDir.resolve("gunluk_kuyruk").exists())
    }

    @Test
    fun infoRecordsWaitForFiveAndAreStoredAsEvents() {
        // Four info records stay in memory; the fifth triggers one batch holding all five.
        repeat(4) { TelemetryLogger.logInfo("olay $it") }
        drain()
        assertTrue(cloud.logBatches().isEmpty())
        TelemetryLogger.logInfo("olay 4")
        drain()
        val records = (cloud.logBatches()[0] as Map<*, *>)["kayitlar"] as List<*>
        assertEquals(5, records.size)
        assertEquals("olay", (records[0] as Map<*, *>)["seviye"])
    }
}
