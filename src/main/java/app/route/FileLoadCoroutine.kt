package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.route.MediaCache.download as loadCache
import app.route.MediaItem as ContentSource

internal suspend fun loadFileCoroutine(
    context: Context,
    repository: ContentSource,
    loadedFile: MutableState<File?>,
    loadingState: MutableState<Boolean>
) {
    // The file is loaded on the IO dispatcher, and both states are updated back on the caller's
    // context.
    val file = withContext(Dispatchers.IO) { loadCache(context, repository) }
    loadedFile.value = file
    // The loading flag is cleared even when the loaded file is null.
    loadingState.value = false
}
