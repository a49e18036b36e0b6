/*
 * Checks how a finished session is shared from an activity. The normal path renders a card to a
 * PNG in the cache folder and sends it through the FileProvider inside a chooser. When no
 * FileProvider serves the context's authority, it falls back to a plain-text summary instead. Each
 * test builds a session of two GPS fixes and runs the suspending share call to completion. It then
 * reads the inner send intent out of the chooser the activity started.
 */
package app.route

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.recording.RecordingSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareActivityTaskTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** FileProvider keeps an authority's folders for the whole JVM; each test has new ones. */
    @Before
    fun forgetFileProviderFolders() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Builds a session of two fixes 0.01° of latitude apart, about 1.11 km (0.01 × 111.2 km),
     * which is the distance the text fallback prints. The participant code is stored before the
     * session starts.
     */
    private fun walked(): RecordingSession {
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("katilimciKod", "SRBSHARE").commit()
        return RecordingSession(ctx).apply {
            start()
            for (lat in doubleArrayOf(41.0, 41.01)) {
                addLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = 29.0; accuracy = 5f })
            }
            finish(6, 8)
        }
    }

    /**
     * The started activity is a chooser, and its EXTRA_INTENT holds the actual send intent. The !!
     * fails the test when nothing was started.
     */
    private fun sent(): Intent = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!

    @Test
    fun sharesTheCardAsAnImageThroughTheFileProvider() {
        runBlocking { shareActivity(walked(), activity, "12.03.2026 – 10:15 Aktivitesi") }
        val send = sent()
        assertEquals("image/png", send.type)
        assertEquals(
            Uri.parse("content://com.alperasci.actiscope.fileprovider/cache/ActiScope-sonuc.png"),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java),
        )
        // The URI's cache path points at this file, which must have been written with content.
        assertTrue(File(ctx.cacheDir, "ActiScope-sonuc.png").length() > 0)
    }

    @Test
    fun fallsBackToTextWhenTheImageCannotBeShared() {
        // Another package name gives an authority no FileProvider serves.
        val other = object : ContextWrapper(activity) {
            override fun getPackageName() = "com.example.other"
        }
        runBlocking { shareActivity(walked(), other, "Koşu") }
        val send = sent()
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("ActiScope — Koşu\n0:0"))
        assertTrue(text, text.endsWith(" · 1.11 km"))
    }
}
