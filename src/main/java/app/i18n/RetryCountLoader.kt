package app.i18n

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sync.PendingLogStore

/**
 * Başarısız/bekleyen yükleme sayısı yükleme.
 */
class RetryCountLoader(
    private val context: Context,
    private val retryCount: MutableState<Int>,
) {
    suspend operator fun invoke() {
        // Önce bekleyen kayıtlar denenir, ardından kalan sayı okunur.
        withContext(Dispatchers.IO) { uploadPendingLogs(context) }
        // This is counted after the upload attempt, on the caller's dispatcher, so the state shows
        // only the records still pending.
        val count = PendingLogStore.count(context)
        retryCount.value = count
    }
}
