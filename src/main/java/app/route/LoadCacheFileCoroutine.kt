package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope

class LoadCacheFileCoroutine(
    val context: Context,
    val mediaItem: MediaItem?,
    val fileState: MutableState<File?>,
    val loadingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /** Runs as a launched block: `scope.launch(block = LoadCacheFileCoroutine(...))`. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val file = withContext(Dispatchers.IO) {
            DownloadMediaCoroutine(context, mediaItem, null).invoke()
        }
        // Assigned after withContext returns. A throwing load leaves loadingState true and
        // fileState unchanged.
        fileState.value = file
        loadingState.value = false
    }
}

/** Runs the Java coroutine body in the current scope and gives back the file it loaded. */
private suspend fun DownloadMediaCoroutine.invoke(): File? =
    coroutineScope { (this@invoke as suspend CoroutineScope.() -> File?).invoke(this) }
