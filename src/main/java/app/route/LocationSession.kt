/*
 * Holds whichever location subscription was registered, a fused-provider callback or a
 * LocationManager listener, so a Compose effect can remove it when it leaves composition.
 */
package app.route

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices

/** Location updates registered with the fused provider or LocationManager; dispose removes them. */
class LocationSession(
    private val callback: LocationCallback?,
    private val listener: LocationListener?,
    private val context: Context,
    private val locationManager: LocationManager?,
) : DisposableEffectResult {
    override fun dispose() {
        // Gets the fused client again from the context, since none is kept here; a null callback
        // skips this step.
        callback?.let { LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(it) }
        // Runs only when both the listener and the manager are present; if either is null, nothing
        // happens.
        listener?.let { locationManager?.removeUpdates(it) }
    }
}
