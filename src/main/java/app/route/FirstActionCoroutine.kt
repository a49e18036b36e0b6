package app.route

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Verilen eylemi [ActionRunner] ile (tür 0) sarar ve `detectTapGestures`'e geçirir.
 */
suspend fun runFirstAction(
    scope: PointerInputScope,
    action: () -> Unit,
) {
    // Kind 0 sets this wrapper apart from the ones passing 1 and 2.
    val runner = ActionRunner(action, 0)
    scope.detectTapGestures(onTap = runner)
}
