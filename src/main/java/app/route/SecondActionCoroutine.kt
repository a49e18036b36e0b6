package app.route

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Verilen eylemi [ActionRunner] ile (tür 1) sarar ve `detectTapGestures`'e geçirir.
 */
suspend fun runSecondAction(
    scope: PointerInputScope,
    action: () -> Unit,
) {
    // Kind 1. Otherwise this is identical to the kind 0 and kind 2 wrappers.
    val runner = ActionRunner(action, 1)
    scope.detectTapGestures(onTap = runner)
}
