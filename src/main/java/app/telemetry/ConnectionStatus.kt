package app.telemetry

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** How the phone is online right now. */
object ConnectionStatus {
    /** "wifi", "mobil" or "yok" (no network). */
    fun nasilBagli(context: Context): String {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return "yok"
        // No active network, or no capabilities for it, counts as offline.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "yok"
        return when {
            // Wi-Fi is checked first, so a network with both transports reports "wifi".
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobil"
            else -> "yok"
        }
    }
}
