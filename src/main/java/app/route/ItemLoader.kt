package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Listeyi IO dispatcher'ında yükler — UI thread'i bloklamaz. */
internal suspend fun loadListForScreen(categoryState: MutableState<String>, listState: MutableState<List<Any?>>, appContext: Context) {
    // Only the "ana", "rotalar" and "aktiviteler" categories reload; any other value leaves the
    // list untouched.
    if (categoryState.value == "ana" || categoryState.value == "rotalar" || categoryState.value == "aktiviteler") {
        listState.value = withContext(Dispatchers.IO) { AppUtils.loadSummaries(appContext) }
    }
}
