package app.route

class PlaybackLoader(private val repository: R2.e_2, private val store: u.c_2, private val callback: () -> Unit) : suspend (u0.D_2) -> Unit {
    override suspend operator fun invoke(scope: u0.D_2) {
        // Each invocation builds a new callback, so no runs share one.
        var onSuccess: PlaybackCallback = PlaybackCallback(repository, store, callback)
        x.Y0_2.d(scope, onSuccess, null, 11)
    }
}
