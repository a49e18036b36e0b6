package app.telemetry

import android.content.Context
import app.actiscope.util.SessionUtils
import app.util.AppUtils
import org.json.JSONArray
import java.io.File
import java.io.IOException

/**
 * The queue of finished sessions: the summaries in ozet.json not yet sent (`gonderildi` false).
 * Each is sent to the cloud (POST aks-yukle, the summary as kept in ozet.json) and then marked sent;
 * a failed one stays in the queue for the next try. In demo mode nothing goes to the cloud: the queue is empty.
 */
object UploadQueue {
    /** Why the last upload failed ("HTTP 503", the connection's message), for the workout summary. */
    @Volatile
    var lastError: String? = null

    @JvmStatic
    fun pendingCount(context: Context): Int = if (demo(context)) 0 else AppUtils.loadSummaries(context).count { !it.gonderildi }

    /** Sends the pending summaries, oldest first, until one fails; returns how many went. */
    @JvmStatic
    @Synchronized
    fun uploadPending(context: Context): Int {
        // Runs are serialised on UploadQueue, so two callers cannot send the same pending summary
        // at once.
        if (demo(context)) return 0
        var giden = 0
        // asReversed walks the stored list backwards; oldest first holds because ozet.json keeps
        // newest first.
        for (ozet in AppUtils.loadSummaries(context).filter { !it.gonderildi }.asReversed()) {
            // The first failure ends the run; later summaries wait for the next call.
            if (!send(context, ozet.id)) break
            // Read again: a session may have finished while this one was on its way.
            val list = AppUtils.loadSummaries(context)
            val i = list.indexOfFirst { it.id == ozet.id }
            // A summary no longer in the reloaded list is not marked, yet the list is still saved
            // and the send counted.
            if (i >= 0) list[i] = list[i].copy(gonderildi = true)
            AppUtils.saveSummaries(context, list)
            giden++
        }
        return giden
    }

    /** Whether the upload of this session's summary was sent (a 2xx answer). */
    @JvmStatic
    fun isSent(context: Context, id: String): Boolean = AppUtils.loadSummaries(context).any { it.id == id && it.gonderildi }

    private fun demo(context: Context) = SessionUtils.getPrefs(context).getBoolean("demoKip", false)

    private fun send(context: Context, id: String): Boolean {
        val array = JSONArray(File(AppUtils.dataDir(context), "ozet.json").readText())
        // The file read and first() sit outside the try, so a missing file or id throws out of
        // uploadPending instead of returning false.
        val ozet = (0 until array.length()).map { array.getJSONObject(it) }.first { it.getString("id") == id }
        return try {
            val con = SessionUtils.openCloud(context, "aks-yukle", 15_000)
            con.requestMethod = "POST"
            con.doOutput = true
            con.setRequestProperty("Content-Type", "application/json")
            // toByteArray encodes UTF-8, matching the JSON body.
            con.outputStream.use { it.write(ozet.toString().toByteArray()) }
            val code = con.responseCode
            con.disconnect()
            if (code !in 200..299) lastError = "HTTP $code"
            if (code !in 200..299) TelemetryLogger.logError("yükleme $id: HTTP $code")
            // Only a 2xx answer counts as sent; any other code leaves the summary queued.
            code in 200..299
        } catch (e: IOException) {
            lastError = e.message ?: e.javaClass.simpleName
            TelemetryLogger.logError("yükleme $id: ${e.message}")
            false
        }
    }
}
