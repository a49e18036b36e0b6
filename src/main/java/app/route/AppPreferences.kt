package app.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.recording.RecordingSession

/**
 * The route step helpers the task cards and the audio answer's callback call (the player's step
 * functions of RouteScreens.kt, with the states in the callers' slots).
 */
@Suppress("UNCHECKED_CAST")
object AppPreferences {
    /** A sub-task (step) by the label of its type. */
    fun subtaskTitle(step: AksAdim): String = stepLabel(step)

    /** The task's description, with its `{{medya:id}}` markers shown as the media they name. */
    @Composable
    fun TaskDescription(text: String, media: List<MediaItem>) {
        // Only forwards to MediaTextBlock.
        MediaTextBlock(text, media)
    }

    /**
     * The casts are unchecked: each state must really hold the named type, or a ClassCastException
     * comes where its value is used.
     */
    fun submitAnswer(
        session: RecordingSession, tasks: List<Task>, taskIndex: MutableState<*>, stepIndex: MutableState<*>,
        statusMessage: MutableState<*>, program: AksProgram, hintsUsed: MutableState<*>, score: MutableState<*>,
        scoreDialog: MutableState<*>, startedTaskIndex: MutableState<*>, taskSeconds: MutableState<*>,
        taskDone: MutableState<*>, arrivalConfirmed: MutableState<*>,
    ) = completeStep(
        session, tasks, taskIndex as MutableState<Int>, stepIndex as MutableState<Int>, statusMessage as MutableState<String?>,
        program, hintsUsed as MutableState<Int>, score as MutableState<Int>, scoreDialog as MutableState<Pair<Int, Int>?>,
        startedTaskIndex as MutableState<Int>, taskSeconds as MutableState<Int>, taskDone as MutableState<Boolean>,
        arrivalConfirmed as MutableState<Boolean>,
    )

    /**
     * Same unchecked casts: both states must hold Int.
     */
    fun updateTaskState(tasks: List<Task>, taskIndex: MutableState<*>, stepIndex: MutableState<*>) =
        currentStep(tasks, taskIndex as MutableState<Int>, stepIndex as MutableState<Int>)

    /**
     * Qualified name, because this member has the same name as the function it calls.
     */
    fun currentTask(tasks: List<Task>, taskIndex: MutableState<*>) = app.route.currentTask(tasks, taskIndex as MutableState<Int>)
}
