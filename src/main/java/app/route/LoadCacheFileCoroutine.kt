package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.withContext

class LoadCacheFileCoroutine(
    val context: Context,
    val fileStore: LocalFileStore?,
    val fileState: MutableState<File?>,
    val loadingState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val file = withContext(M2.E_2.b) {
            LoadCacheSetCoroutine(context, fileStore, null).invoke()
        }
        // Assigned after withContext returns. A throwing load leaves loadingState true and
        // fileState unchanged.
        fileState.value = file
        loadingState.value = false
    }
}
