/*
 * Loops until the coroutine is cancelled, posting the device's last known position through
 * postTrainerLocation once a minute while fine-location permission is granted. A GPS fix is
 * preferred, with the network fix as a fallback. Cancellation ends the loop at the delay, which
 * sits outside the try.
 */
package app.route

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import app.tracking.postTrainerLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Reports the last known location once a minute while the scope is active.
suspend fun CoroutineScope.runLocationTracking(
    context: Context,
    routeId: String,
    coachName: String,
    label: String,
) {
    // The safe cast leaves the manager null when the service is unavailable, and then every fix is
    // null.
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    while (true) {
        // Any exception from the lookup or the post is swallowed, so one failure does not stop the
        // loop; the next try comes after the delay.
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val fix = locationManager?.getLastKnownLocation(
                    LocationManager.GPS_PROVIDER
                ) ?: locationManager?.getLastKnownLocation(
                    LocationManager.NETWORK_PROVIDER
                )
                // When there is no fix, nothing is posted this round. An empty coachName is
                // replaced by "ANTRENOR".
                if (fix != null) postTrainerLocation(
                    context,
                    routeId,
                    coachName.ifEmpty { "ANTRENOR" },
                    System.currentTimeMillis(),
                    fix.latitude,
                    fix.longitude,
                    label,
                )
            }
        } catch (e: Exception) {
        }
        delay(60000L)
    }
}
