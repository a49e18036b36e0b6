package app.recording

import app.profile.MultiHandler
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/**
 * Location callback of a recording. Kind 0 belongs to the recording service ([owner] is the
 * KayitHizmeti) and records each fix; any other kind belongs to a screen ([owner] is the
 * RecordingSession) and only updates its current position.
 */
class LocationUpdateCallback(val kind: Int, val owner: Any) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        // The whole batch of fixes is passed on together with this callback, so its kind and owner
        // go with it.
        MultiHandler(25, result).notifyListener(this)
    }
}
