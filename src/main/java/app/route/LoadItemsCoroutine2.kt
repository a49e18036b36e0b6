package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext

class LoadItemsCoroutine2(
    val itemsState: MutableState<List<PopularRoute>>,
    val loadingState: MutableState<Boolean>,
    val context: Context,
) {
    suspend operator fun invoke() {
        val result = withContext(M2.E_2.b) {
            DiscoverFetcher(context, null).invoke(this)
        }
        // Both states are set after withContext returns. If the fetch throws, loadingState stays
        // true.
        itemsState.value = result
        loadingState.value = false
    }
}
