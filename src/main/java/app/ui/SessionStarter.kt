package app.ui

import android.content.Context
import app.recording.RecordingSession
import kotlinx.coroutines.CoroutineScope

/** Starting a recording session (the start/stop buttons and the route start after the location permission). */
object SessionStarter {
    /**
     * The session is started and its phase is reported first, then onMessage gets null, and onDone
     * always runs last.
     */
    @JvmStatic
    fun startSession(
        context: Context, session: RecordingSession, scope: CoroutineScope,
        onPhase: (Any?) -> Any?, onMessage: (Any?) -> Any?, onDone: () -> Unit
    ) {
        startSession(context, session, onPhase)
        onMessage(null)
        onDone()
    }

    @JvmStatic
    fun startSession(context: Context, session: RecordingSession, onPhase: (Any?) -> Any?) {
        // Start comes first so that onPhase receives the state that the start produced.
        session.start()
        onPhase(session.state)
    }
}
