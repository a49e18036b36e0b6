/*
 * The class is a suspend function type, so callers invoke an instance directly like a function.
 * The result is true only for a 2xx reply. Any exception gives false, including the HTTP error
 * this code throws itself.
 */
package app.route

import android.content.Context
import app.actiscope.util.SessionUtils
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Sends the participant's result of a finished route: POST `aks-puan`
 * `{"kod","rotaId","puan","sure_ms","adim","kcal","mesafe_m"}` (absent values left out). Blocking:
 * submitScoreAndLoadRanking runs it on the IO dispatcher. A failed upload is logged.
 */
class ScoreUploader(
    private val context: Context,
    private val route: AksProgram,
    private val score: Int,
    private val durationMs: Long,
    private val steps: Int?,
    private val calories: Double?,
    private val distanceMeters: Double?,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = try {
        val body = JSONObject()
            .put("kod", SessionUtils.getParticipantCode(context))
            .put("rotaId", route.programId)
            .put("puan", score)
            .put("sure_ms", durationMs)
        // Null values add no key. For example, steps = null sends no "adim".
        steps?.let { body.put("adim", it) }
        calories?.let { body.put("kcal", it) }
        distanceMeters?.let { body.put("mesafe_m", it) }
        val conn = SessionUtils.openCloud(context, "aks-puan", 15_000).apply {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
        }
        try {
            // use closes the output stream even if the write throws.
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
            // Throwing routes a non-2xx reply to the outer catch. For example, a 404 is logged as
            // "puan: HTTP 404" and gives false.
            if (conn.responseCode !in 200..299) throw java.io.IOException("HTTP ${conn.responseCode}")
            true
        } finally {
            // The connection is released whether the request succeeds or fails, before the outer
            // catch runs.
            conn.disconnect()
        }
    } catch (e: Exception) {
        TelemetryLogger.logError("puan: ${e.message}")
        false
    }
}
