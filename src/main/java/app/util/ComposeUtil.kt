package app.util

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Small composables shared by the cards. */
object ComposeUtil {
    /** A value in bold over its label, centred (the counts of the recording card). */
    @Composable
    fun StatItem(value: String, label: String) {
        // The value is 18 sp bold and sits over an 11 sp label in the muted surface colour. Both
        // texts are centred on the column's axis.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(value, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(label, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
