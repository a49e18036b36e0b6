/*
 * Returns the server's Android version string when it is newer than the installed versionName, and
 * null otherwise. Demo mode returns null without any request. Every network, parsing or
 * package-lookup failure is swallowed and also yields null.
 */
package app.i18n

import android.content.Context
import app.util.AppUtils
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope

class VersionChecker(private val context: Context) {
    /** Sunucudaki Android sürümü kurulu olandan yeniyse onu, değilse null döndürür. */
    suspend fun check(scope: CoroutineScope): String? {
        val prefs = context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        if (prefs.getBoolean("demoKip", false)) return null
        try {
            val sharedPreferences = context.getSharedPreferences("actiscope", 0)
            var base = sharedPreferences.getString("bulutKok", "https://cloud.example/api") ?: "https://cloud.example/api"
            // A stored root ending in "/api" loses those four characters, so the version file is
            // requested from the host root rather than from the API path.
            if (base.endsWith("/api")) {
                base = base.substring(0, base.length - 4)
            }
            // These are blocking calls; BandAutoConnector runs this method on Dispatchers.IO.
            val connection = URL(base + "/indir/surum.json").openConnection() as HttpURLConnection
            // Timeouts throw into the outer catch, so a slow server gives null after about 4 s to
            // connect or 6 s to read.
            connection.connectTimeout = 4000
            connection.readTimeout = 6000
            val text = try {
                BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { it.readText() }
            } finally {
                // The finally block disconnects even when reading or decoding throws.
                connection.disconnect()
            }
            val latest = JSONObject(text).optString("android", "")
            if (latest.isNotEmpty()) {
                // When versionName is null or the lookup fails, the comparison runs against "0".
                var installed = "0"
                try {
                    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                    if (versionName != null) {
                        installed = versionName
                    }
                } catch (e: Exception) {
                }
                if (AppUtils.isNewerVersion(latest, installed)) {
                    return latest
                }
            }
        } catch (e: Exception) {
        }
        return null
    }
}
