/*
 * Robolectric tests that check live position sharing end to end against a local CloudStub HTTP
 * server. Each test starts a fresh server and writes its base URL and the participant's settings
 * into the "actiscope" preferences. It then sends a position, either through postLivePosition or
 * by giving a fix to a RecordingSession in the KAYIT state, and polls the server until a position
 * for the participant code arrives. The first test also reads the position back through
 * ParticipantPoller.fetch, so the position is checked from sender to poller.
 */
package app.tracking

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.location.Location
import android.location.LocationManager
import app.recording.ActivityPhase
import app.recording.RecordingSession
import app.route.ParticipantPoller
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CloudStub

@RunWith(RobolectricTestRunner::class)
class LivePositionsTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        cloud = CloudStub.start(0, null)
        prefs.edit().putString("bulutKok", cloud.baseUrl()).putString("rol", "katilimci").putString("grup", "B")
            .putString("canliKanal", "SAHA").putString("davetKodu", "DAVET1").commit()
    }

    @After
    fun stop() = cloud.stop()

    /**
     * Polls every 20 ms for up to 5 seconds and returns without failing on timeout, so the
     * assertion that follows is what reports a missing position.
     */
    private fun waitFor(code: String) {
        val end = System.currentTimeMillis() + 5000
        while (cloud.livePosition(code) == null && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun aParticipantsLivePositionReachesTheTrainer() {
        prefs.edit().putString("katilimciKod", "P9").putBoolean("canliPaylas", true).commit()
        postLivePosition(RecordingSession(ctx), 41.2, 29.1, 130, "kayitta", 1000L, "Rota", "Görev 2", 2, 5)
        waitFor("P9")
        assertEquals("Bearer DAVET1", cloud.lastAuthorization("/api/aks-canli"))
        val p = ParticipantPoller.fetch(ctx, "SAHA").single()
        // Role "katilimci" and group "B" are not arguments of postLivePosition; they come from the
        // rol and grup preferences written in start. The other values follow the call above, for
        // example 130 as pulse and 1000L as startMs.
        assertEquals(listOf("P9", 41.2, 29.1, 130, "katilimci", "B", "kayitta", "Rota", "Görev 2", 2, 5, 1000L),
            listOf(p.code, p.latitude, p.longitude, p.pulse, p.role, p.group, p.status, p.route, p.task,
                p.taskNumber, p.taskTotal, p.startMs))
        // The server lists only positions whose kanal matches the query, so the same position must
        // not appear under another channel.
        assertEquals(0, ParticipantPoller.fetch(ctx, "BASKA").size)
    }

    @Test
    fun aRecordingSendsItsFixesLive() {
        prefs.edit().putString("katilimciKod", "P7").commit()
        val session = RecordingSession(ctx).apply { state = ActivityPhase.KAYIT }
        session.addLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.1; longitude = 30.2; accuracy = 5f })
        waitFor("P7")
        assertEquals("kayitta", cloud.livePosition("P7")!!["durum"])
    }

    @Test
    fun nothingIsSharedWithCanliPaylasOff() {
        prefs.edit().putString("katilimciKod", "P8").putBoolean("canliPaylas", false).commit()
        postLivePosition(RecordingSession(ctx), 41.2, 29.1, null, null, 0L)
        prefs.edit().putString("katilimciKod", "P9").putBoolean("canliPaylas", true).commit()
        postLivePosition(RecordingSession(ctx), 41.2, 29.1, null, null, 0L)
        // P9 is sent with sharing on, which gives the test something to wait for before it checks
        // that nothing was stored for P8.
        waitFor("P9")
        assertNull(cloud.livePosition("P8"))
    }
}
