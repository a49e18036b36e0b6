package app.data

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import app.telemetry.UploadQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** "Şimdi Gönder": sends the queued sessions, then reads the count still unsent into [state]. */
class DatabaseIo(
    private val context: Context,
    private val state: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.value = withContext(Dispatchers.IO) {
            UploadQueue.uploadPending(context)
            UploadQueue.pendingCount(context)
        }
    }
}
