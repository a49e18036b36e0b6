package app.recording

/** Phase of a running recording: KAYIT while recording, DINLENME while resting. */
enum class ActivityPhase {
    KAYIT,
    DINLENME,
}
