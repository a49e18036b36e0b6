package app.recording

/** The phase of a recording: ready, recording, resting, finished. */
enum class ActivityPhase { HAZIR, KAYIT, DINLENME, BITTI }

/**
 * Both aliases name the same enum, so all three names take the same four values.
 */
typealias RecordingState = ActivityPhase
typealias RecordingPhase = ActivityPhase
