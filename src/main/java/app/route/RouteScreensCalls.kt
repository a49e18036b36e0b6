package app.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.recording.RecordingSession

/**
 * The route player's helpers (RouteScreens.kt) under the names the loop, resume and settings
 * lambdas call them by (`RouteScreens.X`, imported under that name).
 */
internal object RouteScreensCalls {
    fun currentTask(tasks: List<Task>, taskIndex: MutableState<Int>) = app.route.currentTask(tasks, taskIndex)
    fun currentStep(tasks: List<Task>, taskIndex: MutableState<Int>, stepIndex: MutableState<Int>) = app.route.currentStep(tasks, taskIndex, stepIndex)
    fun isStepDone(taskIndex: MutableState<Int>, arrived: MutableState<Boolean>, session: RecordingSession, tasks: List<Task>) =
        isWithinRadius(taskIndex, arrived, session, tasks)
    fun distanceToStep(taskIndex: MutableState<Int>, stepIndex: MutableState<Int>, session: RecordingSession, tasks: List<Task>) =
        distanceToTarget(taskIndex, stepIndex, session, tasks)
    fun finishRun(action: () -> Unit, done: MutableState<Boolean>) = runOnce(action, done)
    fun writeBoolean(state: MutableState<Boolean>, value: Boolean) = app.route.writeBoolean(state, value)
    fun runOnce(action: () -> Unit, done: MutableState<Boolean>) = app.route.runOnce(action, done)
    fun completeStep(
        session: RecordingSession, tasks: List<Task>, taskIndex: MutableState<Int>, stepIndex: MutableState<Int>,
        statusMessage: MutableState<String?>, program: AksProgram, hintsUsed: MutableState<Int>, score: MutableState<Int>,
        scoreDialog: MutableState<Pair<Int, Int>?>, startedTaskIndex: MutableState<Int>, taskSeconds: MutableState<Int>,
        taskDone: MutableState<Boolean>, arrivalConfirmed: MutableState<Boolean>,
    ) = app.route.completeStep(session, tasks, taskIndex, stepIndex, statusMessage, program, hintsUsed, score, scoreDialog, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
    fun advanceRoute(
        tasks: List<Task>, session: RecordingSession, program: AksProgram, startedTaskIndex: MutableState<Int>,
        stepIndex: MutableState<Int>, hintsUsed: MutableState<Int>, taskSeconds: MutableState<Int>,
        taskDone: MutableState<Boolean>, arrivalConfirmed: MutableState<Boolean>, index: Int,
    ) = startTask(tasks, session, program, startedTaskIndex, stepIndex, hintsUsed, taskSeconds, taskDone, arrivalConfirmed, index)
    val accentColor get() = app.route.accentColor
    @Composable
    fun CompassArrow(targetLat: Double?, targetLng: Double?, session: RecordingSession, compass: CompassSensorListener, gpsTick: Int) =
        app.route.CompassArrow(targetLat, targetLng, session, compass, gpsTick)
}
