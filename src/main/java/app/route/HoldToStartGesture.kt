/*
 * Pointer-input block for a hold-to-start control: detectTapGestures hands each press to a
 * HoldToStartPress that shares this gesture's coroutine scope, progress and onFull.
 */
package app.route

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

class HoldToStartGesture(private val coroutineScope: CoroutineScope, private val progress: Animatable<Float, AnimationVector1D>, private val onFull: () -> Unit) : suspend (PointerInputScope) -> Unit {
    override suspend operator fun invoke(scope: PointerInputScope) {
        // A fresh press handler is built each time this block runs.
        val onPress = HoldToStartPress(coroutineScope, progress, onFull)
        scope.detectTapGestures(onPress = onPress)
    }
}
