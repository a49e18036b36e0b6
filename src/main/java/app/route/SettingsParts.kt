@file:JvmMultifileClass
@file:JvmName("SettingsScreenKt")

package app.route

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Read by the settings switch handlers (PreferenceSetter) before they write; it carries no value. */
const val stableFlag: Int = 0

/** A figure over its label, e.g. "3" over "ROTA TAMAMLANDI". */
@Composable
fun StatItem(value: String, label: String, modifier: Modifier) {
    // Both texts are centred on the same axis, so a value wider than its label stays aligned over
    // it.
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // The label is muted and half the value's size (11 sp against 22 sp).
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
    }
}

/** A card with an icon and a [StatItem]. */
@Composable
fun StatCard(modifier: Modifier, icon: String, value: String, label: String) {
    ElevatedCard(modifier) {
        // fillMaxWidth lets the centring span the whole card rather than the text's own width.
        Column(Modifier.fillMaxWidth().padding(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(icon, fontSize = 20.sp)
            // A plain Modifier is passed because the card's 14 dp padding already spaces the
            // figure.
            StatItem(value, label, Modifier)
        }
    }
}
