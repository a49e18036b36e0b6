package app.route

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.actiscope.util.SessionUtils
import app.i18n.ContextCountCoroutine
import app.i18n.UploadCardContent
import app.recording.ActivityPhase
import app.recording.RecordingSession
import app.telemetry.UploadQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The home tab's upload cards: once the workout is finished, its summary with the upload status (it
 * is sent at once; if that fails the background job sends it when the network is there), and the
 * "⚠️ N antrenman gönderilmedi" card with "Şimdi Gönder" while sessions wait in the queue.
 */
@Composable
fun UploadCards(session: RecordingSession, phase: ActivityPhase) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val bekleyen = remember { mutableStateOf(0) }
    val durum = remember { mutableStateOf<String?>(null) }
    // Keyed on phase, so it reruns on each phase change; the pending count is refreshed on every
    // run, not only after finishing.
    LaunchedEffect(phase) {
        if (phase == ActivityPhase.BITTI) {
            // In demo mode nothing is uploaded and the status stays a fixed note.
            if (SessionUtils.getPrefs(context).getBoolean("demoKip", false)) {
                durum.value = "\uD83C\uDFAD Demo kipi — veri buluta gönderilmez"
            } else {
                // The id is taken before uploading so isSent can look this session up afterwards.
                val id = session.summary().id
                durum.value = "gidiyor"
                // uploadPending sends oldest first and stops at the first failure, so this session
                // stays unsent when an older one fails.
                withContext(Dispatchers.IO) { UploadQueue.uploadPending(context) }
                // "?" shows when the upload did not go through and no error text was recorded.
                durum.value = if (UploadQueue.isSent(context, id)) "tamam" else UploadQueue.lastError ?: "?"
            }
        }
        @Suppress("UNCHECKED_CAST")
        bekleyen.value = withContext(Dispatchers.IO, ContextCountCoroutine(context, null) as suspend CoroutineScope.() -> Int)
    }
    // "Şimdi Gönder" lowers the count: the finished session may be among those it sent.
    LaunchedEffect(bekleyen.value) {
        // This also runs once on first composition with the initial count.
        if (phase == ActivityPhase.BITTI && withContext(Dispatchers.IO) { UploadQueue.isSent(context, session.summary().id) }) {
            durum.value = "tamam"
        }
    }
    if (phase == ActivityPhase.BITTI) {
        ElevatedCard(Modifier.fillMaxWidth()) { SummaryCardRenderer(session, 1, durum)(this) }
    }
    if (bekleyen.value > 0) {
        // Remembered per scope and context, so the card content is not rebuilt on every
        // recomposition.
        val kart = remember(scope, context) { UploadCardContent(scope, context, bekleyen, 0) }
        ElevatedCard(Modifier.fillMaxWidth()) { kart(this, currentComposer, 0) }
    }
}
