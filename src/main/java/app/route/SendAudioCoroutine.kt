package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.actiscope.util.SessionUtils
import app.telemetry.TelemetryLogger
import java.io.File
import java.net.URLEncoder

class SendAudioCoroutine(
    private val context: Context,
    private val sessionName: String,
    private val tasksState: MutableState<File?>,
    private val routeState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs SendAudioWork as the block on Dispatchers.IO and suspends until it returns; the scope
     * argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The work itself runs on the IO dispatcher
        withContext(Dispatchers.IO, SendAudioWork(context, sessionName, tasksState, routeState))
    }
}

/**
 * Sends the recorded audio answer in [fileState] to the cloud with the session's uploads: POST
 * `aks-yukle?oturum=<session>&dosya=<file name>`, the file's bytes as the body. A failed send is
 * logged; the answer stays in the session either way. [sendingState] is cleared when done.
 */
class SendAudioWork(
    private val context: Context,
    private val sessionName: String,
    private val fileState: MutableState<File?>,
    private val sendingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val file = fileState.value
        try {
            if (file != null) {
                val con = SessionUtils.openCloud(context, "aks-yukle?oturum=" + URLEncoder.encode(sessionName, "UTF-8") +
                    "&dosya=" + URLEncoder.encode(file.name, "UTF-8"), 15_000)
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "audio/mp4")
                con.outputStream.use { out -> file.inputStream().use { it.copyTo(out) } }
                val code = con.responseCode
                con.disconnect()
                if (code !in 200..299) TelemetryLogger.logError("ses gönderimi: HTTP $code")
            }
        } catch (e: Exception) {
            TelemetryLogger.logError("ses gönderimi: ${e.message}")
        } finally {
            sendingState.value = false
        }
    }
}
