package app.recording

import android.location.Location
import android.location.LocationListener
import com.google.android.gms.location.LocationResult

/** The same as [LocationUpdateCallback] for LocationManager, used without Play services. */
class LocationUpdateListener(kind: Int, owner: Any) : LocationListener {
    private val callback = LocationUpdateCallback(kind, owner)

    override fun onLocationChanged(location: Location) {
        // Each single fix is wrapped as a one-element LocationResult, so both location sources
        // reach the same handler.
        callback.onLocationResult(LocationResult.create(listOf(location)))
    }
}
