package ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.i18n.RetryCountLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Clicks of UploadCardContent's cards: 6, "Şimdi Gönder" ([payload] the card's scope): sends the
 * queued sessions and shows how many are left in [state]; 7, a single-choice option ([payload] its
 * Pair): selects the option's value in [state].
 */
class ClickAction(
    private val payload: Any?,
    private val context: Context,
    private val state: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind other than 6 takes the option branch. A payload or state of another type throws
        // ClassCastException at the cast. The reload runs in the card's scope, so it is cancelled
        // together with that scope.
        if (kind == 6) {
            (payload as CoroutineScope).launch { RetryCountLoader(context, state as MutableState<Int>)() }
        } else {
            (state as MutableState<Any?>).value = (payload as Pair<*, *>).first
        }
    }
}
