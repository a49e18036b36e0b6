package app.recording

/**
 * The recording session (the "yönetici" the screens pass around). This holds only what the start
 * card reads: which route is being recorded and in which phase.
 */
class RecordingSession {
    /** programId of the route being recorded, or null when no route runs. */
    var activeRouteId: String? = null

    /** Phase of the recording; null while nothing is recorded. */
    var phase: ActivityPhase? = null
}
