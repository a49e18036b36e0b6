package app.i18n

import android.content.Context
import androidx.compose.runtime.MutableState
import app.actiscope.util.SessionUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** "Eşleştir": redeems the code off the main thread, then clears busy and passes the participant code on, or shows the error. */
class PairCodeCoroutine(
    private val onSuccess: (String) -> Unit,
    private val context: Context,
    private val code: String,
    private val busyState: MutableState<Boolean>,
    private val resultState: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Redeeming runs on the IO dispatcher. A null result means the code was redeemed, and any
        // string is the error message to show.
        val hata = withContext(Dispatchers.IO, RedeemCodeCoroutine(context, code, null) as suspend CoroutineScope.() -> String?)
        // Busy is cleared before either outcome is handled, so the form is usable again after an
        // error too.
        busyState.value = false
        if (hata == null) onSuccess(SessionUtils.getParticipantCode(context)) else resultState.value = hata
    }
}
