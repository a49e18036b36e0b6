package app.route

/** Called by the recording after its phase or its values changed. */
fun interface OnSessionChange {
    /**
     * Carries no data about what changed; the listener has to read phase and values again.
     */
    operator fun invoke()
}
