/*
 * Refreshes elapsedMsState from session.elapsedMs() every 500 ms for as long as phaseState is
 * KAYIT or DINLENME.
 */
package app.i18n

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import app.recording.RecordingSession
import app.recording.ActivityPhase

@Composable
fun StatePoller(session: RecordingSession, phaseState: MutableState<ActivityPhase>, elapsedMsState: MutableState<Long?>) {
    // Keyed on Unit, the loop starts only when StatePoller enters composition, so once it exits it
    // stays stopped even if the phase later returns to KAYIT or DINLENME.
    LaunchedEffect(Unit) {
        // Polls elapsed time every 500 ms while recording or resting; stops otherwise.
        while (phaseState.value == ActivityPhase.KAYIT || phaseState.value == ActivityPhase.DINLENME) {
            elapsedMsState.value = session.elapsedMs()
            delay(500)
        }
    }
}
