package app.route

import androidx.compose.runtime.MutableState
import app.recording.RecordingSession
import app.telemetry.TelemetryLogger
import app.route.AksProgram as Program
import app.route.Task as MediaItem
import app.route.RouteScreensCalls as RouteScreens

/** Aynı program kayıtlıysa rota kaldığı görevden devam eder; değilse program kaydedilip rota baştan kurulur */
internal suspend fun RouteResumeCoroutine(
    routeState: RecordingSession,
    program: Program,
    stepState: MutableState<Int>,
    stepCounter: MutableState<Int>,
    totalSteps: MutableState<Int>,
    stepOffset: MutableState<Int>,
    stepWidth: MutableState<Boolean>,
    items: List<MediaItem>,
    isOpen: MutableState<Int>,
    selectedDone: MutableState<Int>,
    pendingStep: MutableState<Boolean>,
): Unit {
    // A matching saved program id restores the task, step and total from the session. The offset
    // is set to the restored task index.
    if (routeState.savedProgramId == program.programId) {
            stepState.value = routeState.savedTaskIndex
            stepCounter.value = routeState.savedStepIndex
            totalSteps.value = routeState.savedTotalSteps
            stepOffset.value = stepState.value
            stepWidth.value = true
            TelemetryLogger.logInfo(
                "rota devam: görev ${stepState.value} adım ${stepCounter.value}",
            )
        } else {
            // The id and title are saved before advancing, so a later call with the same program
            // takes the resume branch. advanceRoute is started from index 0.
            routeState.savedProgramId = program.programId
            routeState.savedTitle = program.title
            RouteScreens.advanceRoute(
                items, routeState, program,
                stepOffset, stepCounter,
                isOpen,
                selectedDone,
                pendingStep,
                stepWidth,
                0,
            )
        }
}

private val Program.title get() = ad
