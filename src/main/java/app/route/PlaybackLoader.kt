package app.route

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

class PlaybackLoader(private val repository: CoroutineScope, private val store: Animatable<Float, AnimationVector1D>, private val callback: () -> Unit) : suspend (PointerInputScope) -> Unit {
    override suspend operator fun invoke(scope: PointerInputScope) {
        // Each invocation builds a new callback, so no runs share one.
        var onSuccess: PlaybackCallback = PlaybackCallback(repository, store, callback)
        scope.detectTapGestures(onPress = onSuccess)
    }
}

/** The press handler that fills the hold-to-start bar. */
private typealias PlaybackCallback = ProgressWatcher
