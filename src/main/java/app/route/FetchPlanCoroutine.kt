/*
 * Finds a participant code, requests that code's plan from a cloud endpoint, parses the reply,
 * caches the raw text on disk and logs a summary, returning every outcome as a Result.
 */
package app.route

import android.content.Context
import app.actiscope.util.SessionUtils
import app.telemetry.TelemetryLogger
import app.route.TaskResponse as RouteDetails
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

suspend fun fetchPlan(context: Context): Result<RouteDetails?> {
    val prefs = SessionUtils.getPrefs(context)
    var code = prefs.getString("davetKodu", "") ?: ""
    // The stored preference is tried first, and the participant code is used only when that
    // preference is empty.
    if (code.isEmpty()) code = SessionUtils.getParticipantCode(context)
    if (code.isEmpty()) return Result.failure(Exception("Önce eşleştirme kodunuzu girin."))
    return try {
        val url = SessionUtils.buildCloudUrl(context, "aks-gorev") +
            "?kod=" + URLEncoder.encode(code, "UTF-8")
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 8_000
            readTimeout = 20_000
            val token = SessionUtils.getCloudToken(context)
            if (token.isNotEmpty()) setRequestProperty("Authorization", "Bearer $token")
        }
        val text = try {
            // This return leaves fetchPlan directly, but the finally block still disconnects
            // first.
            if (conn.responseCode !in 200..299) {
                return Result.failure(Exception("Plan alınamadı — internet ya da kod sorunu."))
            }
            conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
        // Parsing comes before the write, so an unreadable response never replaces the cached
        // program.json.
        val data = SessionUtils.parseRouteCatalog(text)
            ?: return Result.failure(Exception("Plan biçimi okunamadı."))
        File(context.filesDir, "ActiScope").also { it.mkdirs() }
            .let { dir -> File(dir, "program.json").writeText(text) }
        TelemetryLogger.logInfo("plan alındı: ${data.tasks.size} rota, ${data.plan?.plan?.size ?: 0} seans")
        Result.success(data)
    } catch (e: Exception) {
        TelemetryLogger.logError("plan çekme: ${e.message}")
        Result.failure(Exception("Plan alınamadı — internet ya da kod sorunu."))
    }
}
