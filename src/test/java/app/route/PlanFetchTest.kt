/*
 * Calls fetchPlan directly against the CloudStub. It checks which code the fetch asks for, its
 * bearer token, its error messages and the saved ActiScope/program.json.
 */
package app.route

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CloudStub

/** The rules of the plan fetch (aks-gorev) that the home card rests on. */
@RunWith(RobolectricTestRunner::class)
class PlanFetchTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    private val saved = File(ctx.filesDir, "ActiScope/program.json")
    private val program = """{"gorevler":[{"programId":"r1","ad":"Rota 1","gorevler":[]}],"plan":{"plan":[]}}"""
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        cloud = CloudStub.start(0, null)
        prefs.edit().putString("bulutKok", cloud.baseUrl()).putString("katilimciKod", "K042").commit()
    }

    @After
    fun stop() = cloud.stop()

    /**
     * Runs fetchPlan to completion on the test thread; each test checks the Result it returns.
     */
    private fun fetch() = runBlocking { fetchPlan(ctx) }

    @Test
    fun theInviteCodeWinsAndThePairingCodeIsTheToken() {
        // With both codes set, the program stored under ROTA01 is fetched, and A3K9ZP goes in the
        // Authorization header.
        prefs.edit().putString("davetKodu", "ROTA01").putString("eslestirmeKodu", "A3K9ZP").commit()
        cloud.putProgram("ROTA01", program)
        assertEquals("Rota 1", (fetch().getOrThrow()!!.tasks.single() as AksProgram).ad)
        assertEquals("Bearer A3K9ZP", cloud.lastAuthorization("/api/aks-gorev"))
        // The response body is saved unchanged.
        assertEquals(program, saved.readText())
    }

    @Test
    fun failuresKeepTheSavedProgram() {
        cloud.putProgram("K042", program)
        fetch().getOrThrow()
        // A body that is not the program object gives the format message.
        cloud.putProgram("K042", "[1]")
        assertEquals("Plan biçimi okunamadı.", fetch().exceptionOrNull()!!.message)
        prefs.edit().putString("katilimciKod", "YOK000").commit()
        // An unknown code gives the fetch message.
        assertEquals("Plan alınamadı — internet ya da kod sorunu.", fetch().exceptionOrNull()!!.message)
        // Neither failure touched the saved copy.
        assertEquals(program, saved.readText())
        prefs.edit().remove("katilimciKod").commit()
        // With no code at all, the fetch fails too.
        assertFalse(fetch().isSuccess)
    }
}
