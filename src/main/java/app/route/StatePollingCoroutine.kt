package app.route

import androidx.compose.runtime.MutableState
import app.recording.RecordingSession
import kotlinx.coroutines.delay

internal suspend fun pollState(
    routeSession: RecordingSession,
    autoStop: Boolean,
    stateLive: MutableState<String?>,
    timeLive: MutableState<Long?>,
    speedLive: MutableState<Double?>,
    pulseLive: MutableState<Int?>,
    cadenceLive: MutableState<Int?>
) {
    // The loop refreshes live values every 500 ms for as long as the state stays "canli".
    while (stateLive.value == "canli") {
        timeLive.value = routeSession.elapsedMs()
        speedLive.value = routeSession.speed
        pulseLive.value = routeSession.heartRate
        cadenceLive.value = routeSession.cadence
        // With autoStop, the run ends after 15000 ms, which is 15 seconds, and the state switches
        // to "sonuc".
        if (autoStop && timeLive.value!! >= 15000) {
            stateLive.value = "sonuc"
            return
        }
        // delay is cancellable, so cancelling the coroutine also ends the loop.
        delay(500)
    }
}

// The cadence under the name this loop reads: the step count, as the recording screen's own loop
// shows it.
private val RecordingSession.cadence: Int get() = stepCount
