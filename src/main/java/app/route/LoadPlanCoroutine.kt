package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import screens.ProgramStore
import app.route.TaskResponse as RouteDetails

/**
 * Fetches the route details off the main thread and clears [loading] once the
 * fetch is done. On success the details are stored and persisted in [scope];
 * on failure the error message is kept and, if no details are set yet, the
 * defaults for [context] are used.
 */
internal suspend fun loadPlan(
    loading: MutableState<Boolean>,
    route: MutableState<RouteDetails?>,
    errorMessage: MutableState<String?>,
    scope: CoroutineScope,
    context: Context,
) {
    // fetchPlan returns a Result, so a failure arrives here as a value, not as an exception.
    val r = withContext(Dispatchers.IO) { fetchPlan(context) }
    // Cleared before either branch, so loading ends false on success and on failure alike.
    loading.value = false
    // A failure without a message sets errorMessage to null.
    r.onFailure { errorMessage.value = it.message }
        .onSuccess { details ->
            route.value = details
            // Launched, not awaited: loadPlan returns before the write finishes.
            scope.launch(Dispatchers.IO) { persistRoute(context, details) }
            // Returns from loadPlan itself, so a successful fetch never reaches the defaults
            // fallback below.
            return
        }
    // On failure, details already shown are kept; defaults only fill an empty slot.
    if (route.value == null) {
        route.value = ProgramStore.load(context)
    }
}
