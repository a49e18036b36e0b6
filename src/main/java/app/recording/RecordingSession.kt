package app.recording

import android.content.Context

/** The recording of one activity. */
class RecordingSession(val context: Context) {
    var state: ActivityPhase = ActivityPhase.HAZIR
    val status: ActivityPhase get() = state
    val segments: MutableList<Segment> = mutableListOf()
    var segmentLabel: String = "aktif"
    var segmentStart: Long = 0L
    var onPhaseChange: (() -> Unit)? = null
    var activeProgramId: String? = null

    fun elapsedMs(): Long = TODO("issue 8: time recorded so far")
}
