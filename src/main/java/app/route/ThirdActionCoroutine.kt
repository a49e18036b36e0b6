package app.route

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Verilen eylemi [ActionRunner] ile (tür 2) sarar ve `detectTapGestures`'e geçirir.
 */
suspend fun runThirdAction(
    scope: PointerInputScope,
    action: () -> Unit,
) {
    // Kind 2. Otherwise this is identical to the kind 0 and kind 1 wrappers.
    val runner = ActionRunner(action, 2)
    scope.detectTapGestures(onTap = runner)
}
