/*
 * Checks VersionChecker against a CloudStub version endpoint. A newer published version is
 * returned, one that is not newer gives null, and demo mode gives null whatever is published.
 */
package app.i18n

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CloudStub

@RunWith(RobolectricTestRunner::class)
class VersionCheckerTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        cloud = CloudStub.start(0, null)
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("bulutKok", cloud.baseUrl()).commit()
    }

    @After
    fun stop() = cloud.stop()

    /**
     * check gets runBlocking's scope, so the whole request completes before the result is
     * asserted.
     */
    private fun check() = runBlocking { VersionChecker(ctx).check(this) }

    @Test
    fun findsANewerVersionButNotTheInstalledOne() {
        cloud.setAppVersion("1.2")
        // 1.2 is reported as newer.
        assertEquals("1.2", check())
        cloud.setAppVersion("1.0")
        // 1.0 yields null, so it counts as not newer than the installed app.
        assertNull(check())
    }

    @Test
    fun demoModeAsksNothing() {
        cloud.setAppVersion("9.0")
        // With demoKip set, even 9.0 gives null, so no version request result is reported.
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putBoolean("demoKip", true).commit()
        assertNull(check())
    }
}
