/*
 * Loads the popular-route list by running DiscoverFetcher on the IO dispatcher. Back in the
 * calling coroutine it stores the list in itemsState and then sets loadingState to false. If the
 * fetch throws, neither state changes.
 */
package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPopularRoutesCoroutine(
    val itemsState: MutableState<List<PopularRoute>>,
    val loadingState: MutableState<Boolean>,
    val context: Context,
) : suspend (CoroutineScope) -> Unit {
    /** The shape LaunchRoutesLoadCoroutine builds it in; it launches this as a coroutine body. */
    constructor(itemsState: MutableState<List<PopularRoute>>, loadingState: MutableState<Boolean>, context: Context, completion: Continuation<*>?) :
        this(itemsState, loadingState, context)

    /**
     * The launching scope is not used; the work runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            DiscoverFetcher(context, null).invoke(this)
        }
        // The list is stored before loading is cleared, so the list is already in place when
        // loading reads false.
        itemsState.value = result
        loadingState.value = false
    }
}
