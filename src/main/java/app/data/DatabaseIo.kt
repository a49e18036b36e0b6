package app.data

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Reads the count of unsent sessions into [state] ("Şimdi Gönder"). */
class DatabaseIo(
    private val context: Context,
    private val state: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = TODO("issue 9: send the pending uploads, then count them")
}
