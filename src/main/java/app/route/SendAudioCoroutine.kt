package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendAudioCoroutine(
    private val context: Context,
    private val sessionName: String,
    private val tasksState: MutableState<List<Task>?>,
    private val routeState: MutableState<RouteModel?>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs SendAudioWork as the block on Dispatchers.IO and suspends until it returns; the scope
     * argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The work itself runs on the IO dispatcher
        withContext(Dispatchers.IO, SendAudioWork(context, sessionName, tasksState, routeState))
    }
}
