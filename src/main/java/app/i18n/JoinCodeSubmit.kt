/*
 * Cleans a join code that was typed or scanned and starts the join on the given coroutine scope,
 * setting the loading and error states before the work begins.
 */
package app.i18n

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Girilen ya da okunan katılım kodunu temizler ve katılma işini başlatır. */
class JoinCodeSubmit(
    private val busyState: androidx.compose.runtime.MutableState<Boolean>,
    private val codeState: androidx.compose.runtime.MutableState<String>,
    private val scope: CoroutineScope,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val onSuccess: (String) -> Unit,
    private val context: android.content.Context
) : (String) -> Unit {
    override fun invoke(codeValue: String) {
            busyState.value = false
            // "kod=" içeren bağlantılarda yalnız sonrasındaki kod alınır.
            val temizKod = if (codeValue.contains("kod=")) codeValue.substringAfter("kod=") else codeValue
            // Only letters and digits are kept and then upper-cased, so input ending in kod=ab-12
            // becomes AB12. substringAfter cuts at the first kod= it finds.
            val handled = temizKod.filter { ch -> ch.isLetterOrDigit() }.uppercase()
            codeState.value = handled
            // Loading is turned on and any earlier error cleared before the launch, so the screen
            // shows the attempt before joinActivity runs.
            loadingState.value = true; errorState.value = null
            scope.launch {
                joinActivity(context, handled, loadingState, errorState, onSuccess)
            }
        }
}
