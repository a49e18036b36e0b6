package app.route

import androidx.compose.runtime.MutableState
import app.actiscope.util.SessionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CountdownCoroutine(
    private val isActiveState: MutableState<Boolean>,
    private val secondsState: MutableState<Int>,
    private val finishState: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Resets to 0 and counts up to 60 one-second ticks; clearing the flag early ends the loop.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isActiveState.value) {
            return
        }
        secondsState.value = 0
        // Count up once per second, for at most 60 seconds while still active
        while (isActiveState.value && secondsState.value < 60) {
            delay(1000L)
            secondsState.value = secondsState.value + 1
        }
        // Stops only if still active, so an early cancel never triggers the stop action.
        if (isActiveState.value) {
            TimerActions.stop(finishState, isActiveState)
        }
    }
}

/** The 60 s cap stops the recorder held in the first state and clears the recording flag. */
private object TimerActions {
    fun stop(recorder: MutableState<*>, recording: MutableState<*>) = SessionUtils.stopRecorder(recorder, recording)
}
