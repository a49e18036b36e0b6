package components

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.util.AppUtils

/** Small shared buttons of the app's screens. */
object Dimens {
    /** The close button of a screen or panel: runs [onClose]. */
    @JvmStatic
    @Composable
    fun ActionButton(onClose: () -> Any?) {
        // The click runs onClose and drops its result. The label goes through translate.
        OutlinedButton({ onClose() }) { Text(AppUtils.translate("Kapat")) }
    }
}
