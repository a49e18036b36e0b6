package app.route

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import androidx.compose.runtime.MutableState
import app.util.AppUtils
import java.util.Locale

/** A point of one's own drawn on the live map (orange, see MapMarkerUpdater). */
class MapPoint(@JvmField val latitude: Double, @JvmField val longitude: Double, @JvmField val name: String)

/**
 * "Konumum": once the location permission is granted, the last GPS (or network) fix goes on the
 * map as "Ben", its coordinates into the status, and the map recentres. Without a fix or the
 * permission only the status says why.
 */
@SuppressLint("MissingPermission")
fun onLocationPermissionResult(
    ctx: Context,
    granted: Boolean,
    points: MutableState<List<MapPoint>>,
    status: MutableState<String?>,
    recenter: MutableState<Boolean>,
) {
    /**
     * A refused permission changes only the status; points and the map are left alone.
     */
    if (!granted) {
        status.value = AppUtils.translate("Konum izni verilmedi")
        return
    }
    /**
     * as? yields null instead of throwing, and the ?. calls below then give no fix.
     */
    val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    /**
     * GPS is tried first; the network fix is used only when GPS has none.
     */
    val fix = manager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        ?: manager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    if (fix == null) {
        status.value = AppUtils.translate("Konum bekleniyor — açık alana çıkarsanız daha hızlı bulunur.")
        return
    }
    /**
     * Replaces the list with this single point instead of appending to it.
     */
    points.value = listOf(MapPoint(fix.latitude, fix.longitude, AppUtils.translate("Ben")))
    /**
     * Locale.US keeps the dot as decimal separator whatever the device locale, e.g. "41.01234,
     * 28.97654".
     */
    status.value = String.format(Locale.US, "%.5f, %.5f", fix.latitude, fix.longitude)
    recenter.value = true
}
