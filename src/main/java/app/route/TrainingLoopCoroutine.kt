/*
 * Runs an endless once-a-second loop that drives a training run through the RouteScreens helpers.
 * Each tick it increments tick, counts active seconds while the current step is unfinished, and
 * latches taskDone. It also handles the time limit once and auto-completes "nokta" steps within
 * their radius. The loop has no exit of its own and ends only when its coroutine is cancelled.
 */
package app.route

import androidx.compose.runtime.MutableState
import app.recording.RecordingSession
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.delay
import app.route.AksProgram as Program
import app.route.RouteScreensCalls as RouteScreens

/**
 * Antrenman sırasında saniyede bir çalışan döngü: sayaçları ilerletir, görevin bitip
 * bitmediğini izler, süre dolunca kipe göre antrenmanı bitirir ya da yalnız günlüğe yazar,
 * "nokta" adımlarında katılımcı yarıçap içindeyse adımı tamamlar.
 */
suspend fun runTrainingLoop(
    session: RecordingSession,
    program: Program,
    onFinished: () -> Unit,
    tick: MutableState<Int>,
    steps: List<Task>,
    taskIndex: MutableState<Int>,
    arrivalConfirmedState: MutableState<Boolean>,
    taskDone: MutableState<Boolean>,
    activeSeconds: MutableState<Int>,
    timeUpFired: MutableState<Boolean>,
    tickDone: () -> Unit,
    stopState: MutableState<Boolean>,
    stepIndex: MutableState<Int>,
    pendingResult: MutableState<Pair<Int, Int>?>,
    locationChecks: MutableState<Int>,
    statusText: MutableState<String?>,
    hintsUsedState: MutableState<Int>,
    earnedPointsState: MutableState<Int>,
    startedTaskState: MutableState<Int>,
) {
    while (true) {
        // delay is where cancellation takes effect. Each tick lasts one second plus the work done
        // after it.
        delay(1000L)
        tick.value++

        // etkin görev bitmemişken geçen saniyeler sayılır
        if (RouteScreens.currentTask(steps, taskIndex) != null) {
            // Seconds stop accumulating once the step counts as done or taskDone is set, so time
            // after completion is not added.
            if (!RouteScreens.isStepDone(taskIndex, arrivalConfirmedState, session, steps) && !taskDone.value) {
                activeSeconds.value = activeSeconds.value + 1
            }
        }
        // This loop only ever sets taskDone to true, never back to false.
        if (!taskDone.value) {
            if (RouteScreens.isStepDone(taskIndex, arrivalConfirmedState, session, steps)) {
                taskDone.value =
                    true
            }
        }

        // süre sınırı dakika cinsinden; 0 ya da tanımsızsa sınır yok
        val elapsedSec = (session.elapsedMs() / 1000).toInt()
        // Example: a 30-minute limit with 1850 s elapsed gives 1800 - 1850 = -50, so time is up. A
        // limit of 0 or null yields null and skips the check.
        val timeLeftSec = program.timeLimitMinutes?.let { if (it > 0) it * 60 else null }?.minus(elapsedSec)
        if (timeLeftSec != null &&
            timeLeftSec <= 0 &&
            RouteScreens.currentTask(steps, taskIndex) != null &&
            !timeUpFired.value
        ) {
            // The flag is set before acting, so this branch fires at most once until something
            // resets timeUpFired.
            timeUpFired.value = true
            // kesin kipte antrenman otomatik biter, öneri kipinde yalnız günlüğe yazılır
            if (program.strictMode == true) {
                TelemetryLogger.log("süre doldu (kesin kip) — antrenman kendiliğinden bitirildi")
                // Even in strict mode this loop keeps iterating after finishRun and onFinished
                // unless its coroutine is cancelled.
                RouteScreens.finishRun(tickDone, stopState)
                onFinished()
            } else {
                TelemetryLogger.log("süre doldu (öneri kip) — katılımcı sürdürüyor")
            }
        }

        // konuma dayalı adım: yarıçap içindeyse (varsayılan 10) adım tamamlanır
        val normalizedIndex = RouteScreens.currentStep(steps, taskIndex, stepIndex)
        // While pendingResult holds a value, location completion is skipped, so a step is not
        // completed a second time.
        if (normalizedIndex != null &&
            normalizedIndex.type == "nokta" &&
            pendingResult.value == null
        ) {
            locationChecks.value = locationChecks.value + 1
            val dist = RouteScreens.distanceToStep(taskIndex, stepIndex, session, steps)
            // A null distance never completes the step. With no radius given, a distance of 8.2 is
            // within the limit and completes it.
            if (dist != null && dist <= (normalizedIndex.radius ?: 10.0)) {
                RouteScreens.completeStep(
                    session,
                    steps,
                    taskIndex,
                    stepIndex,
                    statusText,
                    program,
                    hintsUsedState,
                    earnedPointsState,
                    pendingResult,
                    startedTaskState,
                    activeSeconds,
                    taskDone,
                    arrivalConfirmedState,
                )
            }
        }

        // durum yazısı, sayaç üçün katına geldiğinde temizlenir
        if (statusText.value != null && tick.value % 3 == 0) {
            // A status set at tick 7 is cleared at tick 9, so it stays visible for at most three
            // ticks.
            statusText.value = null
        }
    }
}

/**
 * These private accessors only rename the program and step fields used above.
 */
private val Program.timeLimitMinutes get() = sureDk
private val Program.strictMode get() = sureKesin
private val AksAdim.type get() = tur
private val AksAdim.radius get() = yaricap
private fun TelemetryLogger.log(message: String) = logInfo(message)
