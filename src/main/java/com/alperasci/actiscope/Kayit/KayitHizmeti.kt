/*
 * Runs as a location-typed foreground service that lasts as long as one recording. onCreate posts
 * an ongoing notification, enters the foreground and registers for location fixes, keeping the
 * returned LocationSession in konum; onDestroy disposes it. Fixes go through the companion's
 * recordLocation into the RecordingSession held in yonetici, which other code sets and clears.
 * While yonetici is null, incoming fixes are dropped.
 */
package com.alperasci.actiscope.Kayit

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import app.recording.LocationUpdateCallback
import app.recording.LocationUpdateListener
import app.recording.RecordingSession
import app.route.LocationSession
import app.util.AppUtils
import com.alperasci.actiscope.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Kayıt hizmeti: the foreground service that keeps following GPS, once a second, while an
 * activity is recorded, and hands each fix to the recording.
 */
class KayitHizmeti : Service() {
    /**
     * Set once in onCreate and disposed and cleared in onDestroy.
     */
    private var konum: LocationSession? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val bildirimler = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels only exist from API 26. The id "kayit" must match the channel id
        // given to the builder below.
        if (Build.VERSION.SDK_INT >= 26) {
            bildirimler.createNotificationChannel(
                NotificationChannel("kayit", AppUtils.translate("Aktivite kaydı"), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val bildirim = NotificationCompat.Builder(this, "kayit")
            .setSmallIcon(R.drawable.scope_icon)
            .setContentTitle(AppUtils.translate("Aktivite kaydediliyor"))
            .setOngoing(true)
            .build()
        // The location service type is only passed from API 29; older versions get 0.
        val tur = if (Build.VERSION.SDK_INT >= 29) ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION else 0
        // The service enters the foreground before konumIste runs, so location is requested from a
        // service that is already in the foreground.
        ServiceCompat.startForeground(this, 1, bildirim, tur)
        konum = konumIste()
    }

    /**
     * If the system kills the service, START_STICKY recreates it, which runs onCreate again and
     * registers for location again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        konum?.dispose()
        konum = null
        super.onDestroy()
    }

    /** Fused provider when Play services are there, else LocationManager's GPS; nothing without the permission. */
    private fun konumIste(): LocationSession {
        val manager = getSystemService(LOCATION_SERVICE) as? LocationManager
        // Without fine-location permission, the session has neither a callback nor a listener, so
        // no updates are registered at all.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return LocationSession(null, null, this, manager)
        }
        // Any exception from the availability check counts as "not available", which sends the
        // code to the LocationManager fallback.
        val playServices = runCatching {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        }.getOrDefault(false)
        if (playServices) {
            val callback = LocationUpdateCallback(0, this)
            // Asks for high accuracy every 1000 ms, with updates delivered on the main looper.
            val istek = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build()
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(istek, callback, Looper.getMainLooper())
            return LocationSession(callback, null, this, manager)
        }
        val listener = LocationUpdateListener(0, this)
        // When there is no LocationManager or GPS is off, the listener is still placed in the
        // session but never registered, so no fixes arrive.
        if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Asks for a fix every 1000 ms with a minimum distance of 0 m, so a fix is not held
            // back because the device has not moved.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper())
        }
        return LocationSession(null, listener, this, manager)
    }

    companion object {
        /** The recording the service records into, set while one runs. */
        @JvmStatic
        var yonetici: RecordingSession? = null

        @JvmStatic
        fun recordLocation(konum: Location) {
            // With no recording set, the safe call silently discards the fix.
            yonetici?.addLocation(konum)
        }
    }
}
