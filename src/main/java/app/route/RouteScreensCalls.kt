/*
 * Forwards each call, with its arguments in the same order, to a top-level function in app.route,
 * sometimes under another name. The object holds no state of its own. The MutableState objects the
 * caller passes are handed on as the same objects, so the caller and the helpers share them. Two
 * members cast untyped states to the types the helpers take.
 */
package app.route

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.recording.RecordingSession

/**
 * The route player's helpers (RouteScreens.kt) under the names the loop, resume and settings
 * lambdas, the settings sheet and the hold-to-start button call them by (`RouteScreens.X`, imported
 * under that name).
 */
internal object RouteScreensCalls {
    /**
     * The app.route prefix is needed: unqualified, the call would resolve to this member of the
     * same name and recurse forever.
     */
    fun currentTask(tasks: List<Task>, taskIndex: MutableState<Int>) = app.route.currentTask(tasks, taskIndex)
    fun currentStep(tasks: List<Task>, taskIndex: MutableState<Int>, stepIndex: MutableState<Int>) = app.route.currentStep(tasks, taskIndex, stepIndex)
    /**
     * isWithinRadius receives the same four arguments in the same order: taskIndex, arrived,
     * session, tasks.
     */
    fun isStepDone(taskIndex: MutableState<Int>, arrived: MutableState<Boolean>, session: RecordingSession, tasks: List<Task>) =
        isWithinRadius(taskIndex, arrived, session, tasks)
    /**
     * distanceToTarget receives taskIndex, stepIndex, session and tasks in the order given here.
     */
    fun distanceToStep(taskIndex: MutableState<Int>, stepIndex: MutableState<Int>, session: RecordingSession, tasks: List<Task>) =
        distanceToTarget(taskIndex, stepIndex, session, tasks)
    /**
     * This resolves to the MutableState<Boolean> overload of runOnce below, not runOnceAny,
     * because that overload is the more specific match.
     */
    fun finishRun(action: () -> Unit, done: MutableState<Boolean>) = runOnce(action, done)
    fun writeBoolean(state: MutableState<Boolean>, value: Boolean) = app.route.writeBoolean(state, value)
    /**
     * This needs the app.route prefix too, or it would call itself.
     */
    fun runOnce(action: () -> Unit, done: MutableState<Boolean>) = app.route.runOnce(action, done)
    /**
     * All thirteen arguments go through in order. If completeStep's parameter list changes, this
     * list must change with it.
     */
    fun completeStep(
        session: RecordingSession, tasks: List<Task>, taskIndex: MutableState<Int>, stepIndex: MutableState<Int>,
        statusMessage: MutableState<String?>, program: AksProgram, hintsUsed: MutableState<Int>, score: MutableState<Int>,
        scoreDialog: MutableState<Pair<Int, Int>?>, startedTaskIndex: MutableState<Int>, taskSeconds: MutableState<Int>,
        taskDone: MutableState<Boolean>, arrivalConfirmed: MutableState<Boolean>,
    ) = app.route.completeStep(session, tasks, taskIndex, stepIndex, statusMessage, program, hintsUsed, score, scoreDialog, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
    /**
     * startTask receives the caller's own state objects, so any write it makes is visible to the
     * caller. The trailing index is passed as a plain Int.
     */
    fun advanceRoute(
        tasks: List<Task>, session: RecordingSession, program: AksProgram, startedTaskIndex: MutableState<Int>,
        stepIndex: MutableState<Int>, hintsUsed: MutableState<Int>, taskSeconds: MutableState<Int>,
        taskDone: MutableState<Boolean>, arrivalConfirmed: MutableState<Boolean>, index: Int,
    ) = startTask(tasks, session, program, startedTaskIndex, stepIndex, hintsUsed, taskSeconds, taskDone, arrivalConfirmed, index)
    /** runOnce for a state that the merged lambda holds under another value type. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("runOnceAny")
    fun runOnce(action: () -> Unit, done: MutableState<*>) = app.route.runOnce(action, done as MutableState<Boolean>)
    /**
     * Callers must pass a list of Task and a state holding an Int. Unchecked casts verify nothing
     * here, so a wrong element type fails only where the callee reads it.
     */
    @Suppress("UNCHECKED_CAST")
    fun taskDistance(session: RecordingSession, tasks: List<Any?>, taskIndex: MutableState<Any?>) =
        app.route.taskDistance(session, tasks as List<Task>, taskIndex as MutableState<Int>)
    /**
     * Both readers forward the state object itself, not its current value.
     */
    fun readScore(state: MutableState<Int>) = app.route.readScore(state)
    fun readCount(state: MutableState<Int>) = app.route.readCount(state)
    /** The hold-to-start bar: fills over 2 s while pressed, snaps back when full, fades out when let go early. */
    suspend fun monitorProgress(progress: Animatable<Float, AnimationVector1D>) = fadeInAnimation(progress)
    /**
     * These run in the caller's coroutine and suspend until the animation helper returns.
     */
    suspend fun onComplete(progress: Animatable<Float, AnimationVector1D>) = resetProgressAnimation(progress)
    /**
     * When the press ends early, fadeOutAnimation runs instead of resetProgressAnimation.
     */
    suspend fun onIncomplete(progress: Animatable<Float, AnimationVector1D>) = fadeOutAnimation(progress)
    /**
     * The first nine arguments pass unchanged. The three callbacks are each wrapped in a new
     * lambda instead of being passed directly.
     */
    @Composable
    fun routeSheet(
        program: AksProgram, taskIndex: Int, taskCount: Int, score: Int, session: RecordingSession, heartRate: app.recording.DeviceInfo?,
        compass: CompassSensorListener, compassTick: Int, sending: Boolean, onPauseToggle: () -> Any?, onSend: () -> Any?, onEnd: () -> Any?,
    ) = SettingsSheet(program, taskIndex, taskCount, score, session, heartRate, compass, compassTick, sending, { onPauseToggle() }, { onSend() }, { onEnd() })
    /**
     * As a getter, this reads app.route.accentColor on every access rather than once when the
     * object is created.
     */
    val accentColor get() = app.route.accentColor
    /**
     * The prefix again keeps this member from calling itself.
     */
    @Composable
    fun CompassArrow(targetLat: Double?, targetLng: Double?, session: RecordingSession, compass: CompassSensorListener, gpsTick: Int) =
        app.route.CompassArrow(targetLat, targetLng, session, compass, gpsTick)
}
