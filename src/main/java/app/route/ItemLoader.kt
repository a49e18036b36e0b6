/*
 * Fills listState on the IO dispatcher, but only when categoryState holds one of three category
 * values; for any other value the list keeps its previous contents.
 */
package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Listeyi IO dispatcher'ında yükler — UI thread'i bloklamaz. */
@Suppress("UNCHECKED_CAST")
suspend fun loadListForScreen(categoryState: MutableState<String>, listState: MutableState<List<Any?>>, appContext: Context) {
    if (categoryState.value == "ana" || categoryState.value == "rotalar" || categoryState.value == "aktiviteler") {
        // ContextCoroutine is cast to the suspend block type withContext expects, and listState is
        // assigned once the block returns.
        listState.value = withContext(Dispatchers.IO, ContextCoroutine(appContext, null) as suspend CoroutineScope.() -> List<Any?>)
    }
}
