/*
 * Robolectric tests for how the KayitHizmeti service starts and stops. With fine location granted
 * and a RecordingSession placed in the static KayitHizmeti.yonetici before create, the service
 * should post its foreground notification with the location type and register exactly one GPS
 * listener, which destroy must remove. With the permission denied, no listener should be
 * registered on any provider.
 */
package com.alperasci.actiscope.Kayit

import android.Manifest
import android.app.Application
import android.content.pm.ServiceInfo
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import app.recording.RecordingSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KayitHizmetiTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val gps = shadowOf(app.getSystemService(LocationManager::class.java))

    @After
    fun clear() {
        // yonetici is static, so it is cleared after each test to keep a session from carrying
        // into the next one.
        KayitHizmeti.yonetici = null
    }

    @Test
    fun runsInTheForegroundAndFollowsGpsUntilDestroyed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        KayitHizmeti.yonetici = RecordingSession(app)
        val service = Robolectric.buildService(KayitHizmeti::class.java).create()
        val shadow = shadowOf(service.get())
        // "android.title" is the key under which Notification.EXTRA_TITLE stores the
        // notification's title.
        assertEquals("Aktivite kaydediliyor", shadow.lastForegroundNotification.extras.getString("android.title"))
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, service.get().foregroundServiceType)
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)
        service.destroy()
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
    }

    @Test
    fun withoutThePermissionNoLocationIsAsked() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildService(KayitHizmeti::class.java).create()
        assertTrue(gps.getLocationUpdateListeners().isEmpty())
    }
}
