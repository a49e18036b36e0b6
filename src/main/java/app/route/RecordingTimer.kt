package app.route

import androidx.camera.video.Recording
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Counts down once per second while recording and stops the recording when time runs out.
internal suspend fun recordingTimer(
    secondsLeft: MutableState<Int>,
    isRecording: MutableState<Boolean>,
    activeRecording: MutableState<Recording?>
) {
    while (secondsLeft.value > 0 && isRecording.value) {
        delay(1000)
        secondsLeft.value--
    }
    // Stops only when the countdown reached zero; a user stop ends the loop with isRecording
    // false.
    if (isRecording.value) activeRecording.value?.stop()
}
