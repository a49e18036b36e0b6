/*
 * Supplies the scanner's back button content, passed where a RowScope composable lambda is
 * expected.
 */
package app.route

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.util.AppUtils

/** The scanner's back button label. */
internal object QrScanLambdas {
    val buttonLabel: @Composable RowScope.() -> Unit = { Text(AppUtils.translate("Vazgeç")) }
}
