/*
 * Submits the participant code on the IO dispatcher through submitParticipantCode. Only when the
 * returned JoinResult is a SuccessResult does it read the "katilimciKod" entry from the private
 * "actiscope" preferences. It passes that value, or an empty string if none is stored, to
 * onCodeLoaded.
 */
package app.i18n

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.telemetry.JoinResult
import app.telemetry.SuccessResult

/**
 * Katılımcı kod yükleme.
 */
class ParticipantCodeLoader(
    private val onCodeLoaded: (String) -> Unit,
    private val context: Context,
    private val code: String,
) {
    suspend operator fun invoke() {
        val result: JoinResult = withContext(Dispatchers.IO) {
            submitParticipantCode(context, code)
        }
        // Yalnızca başarılı sonuçta kayıtlı katılımcı kodu bildirilir.
        if (result is SuccessResult) {
            val stored = context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
                .getString("katilimciKod", "")
            onCodeLoaded(stored ?: "")
        }
    }
}
