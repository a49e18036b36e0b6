/*
 * Handles one press on the hold-to-start bar: while the finger stays down, a coroutine runs
 * RouteScreens.monitorProgress on the shared Animatable, and the progress value at release picks
 * the outcome. A full bar launches onComplete and calls onFull; anything less launches
 * onIncomplete.
 */
package app.route

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import app.route.RouteScreensCalls as RouteScreens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The press handler that fills the hold-to-start bar. */
class HoldToStartPress(
    private val scope: CoroutineScope,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val onFull: () -> Unit
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(pressScope: PressGestureScope, offset: Offset) {
        val watchJob = scope.launch { RouteScreens.monitorProgress(progress) }
        try {
            pressScope.tryAwaitRelease()
        } finally {
            watchJob.cancel()
        }
        // Held long enough for the progress to fill up
        if (progress.value >= 0.999f) {
            scope.launch { RouteScreens.onComplete(progress) }
            onFull.invoke()
        } else {
            scope.launch { RouteScreens.onIncomplete(progress) }
        }
    }
}
