package app.recording

import android.content.Context

/** The recording of one activity (the "yönetici" the screens pass around). */
class RecordingSession(val context: Context) {
    /** programId of the route being recorded, or null when no route runs. */
    var activeRouteId: String? = null

    /** Phase of the recording; null while nothing is recorded. */
    var phase: ActivityPhase? = null
    var state: ActivityPhase = ActivityPhase.HAZIR
    val status: ActivityPhase get() = state
    val segments: MutableList<Segment> = mutableListOf()
    var segmentLabel: String = "aktif"
    var segmentStart: Long = 0L
    var onPhaseChange: (() -> Unit)? = null
    var activeProgramId: String? = null

    /** Samples recorded so far: accelerometer, heart rate, location. */
    var accelCount = 0
    var heartRateCount = 0
    var locationCount = 0

    fun elapsedMs(): Long = TODO("issue 8: time recorded so far")
    fun durationMs(): Long = elapsedMs()
}
