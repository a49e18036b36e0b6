package app.route

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class SessionCleanupCoroutine(
    private val context: Context,
    private val taskResponse: TaskResponse,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Prefetch the media of every task in the response.
        val inProgress = app.route.MediaCache.inProgress
        // Tasks are prefetched one at a time in list order. An empty list does nothing.
        for (session in taskResponse.tasks) {
            app.route.MediaCache.prefetchAll(context, session as AksProgram)
        }
    }
}

/**
 * After a plan fetch: downloads the media of every route of the plan for offline use (files
 * already on the phone are skipped). Runs on the caller's dispatcher.
 */
internal suspend fun persistRoute(context: Context, details: TaskResponse?) {
    if (details != null) coroutineScope { SessionCleanupCoroutine(context, details).invoke(this) }
}
