/*
 * Downloads the media item's file on the IO dispatcher, then publishes it and clears the loading
 * flag in the caller's context. If the download throws, neither state is changed.
 */
package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadFileCoroutine(
    context: Context,
    mediaItem: MediaItem,
    loadedFile: MutableState<File?>,
    loadingState: MutableState<Boolean>
) {
    val file = withContext(Dispatchers.IO) { MediaCache.download(context, mediaItem) }
    loadedFile.value = file
    loadingState.value = false
}
