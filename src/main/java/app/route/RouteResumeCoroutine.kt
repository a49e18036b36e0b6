/*
 * Writes either the saved position or a fresh start into the caller's MutableStates. When the ids
 * match, the task, step and total come from the session's saved fields. Otherwise the session is
 * stamped with this program and advanceRoute receives the states with 0.
 */
package app.route

import androidx.compose.runtime.MutableState
import app.recording.RecordingSession
import app.telemetry.TelemetryLogger
import app.route.AksProgram as Program
import app.route.RouteScreensCalls as RouteScreens

/** Aynı program kayıtlıysa rota kaldığı görevden devam eder; değilse program kaydedilip rota baştan kurulur */
internal suspend fun RouteResumeCoroutine(
    routeState: RecordingSession,
    program: Program,
    activeTaskIndex: MutableState<Int>,
    activeStepIndex: MutableState<Int>,
    totalScore: MutableState<Int>,
    taskStartIndex: MutableState<Int>,
    arrivalMarked: MutableState<Boolean>,
    items: List<Task>,
    usedHints: MutableState<Int>,
    secondsOnTask: MutableState<Int>,
    taskFinished: MutableState<Boolean>,
): Unit {
    if (routeState.savedProgramId == program.programId) {
            activeTaskIndex.value = routeState.savedTaskIndex
            activeStepIndex.value = routeState.savedStepIndex
            totalScore.value = routeState.savedTotalSteps
            // The task start index follows the restored task, and arrival is set as already
            // marked.
            taskStartIndex.value = activeTaskIndex.value
            arrivalMarked.value = true
            TelemetryLogger.logInfo(
                "rota devam: görev ${activeTaskIndex.value} adım ${activeStepIndex.value}",
            )
        } else {
            // Because the id is saved first, a later run with the same program takes the restore
            // branch.
            routeState.savedProgramId = program.programId
            routeState.savedTitle = program.title
            RouteScreens.advanceRoute(
                items, routeState, program,
                taskStartIndex, activeStepIndex,
                usedHints,
                secondsOnTask,
                taskFinished,
                arrivalMarked,
                0,
            )
        }
}

private val Program.title get() = ad
