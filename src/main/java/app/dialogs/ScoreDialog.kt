package app.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.util.AppUtils

/** After a task: the points it earned out of its possible points; dismissing moves on. */
@Composable
fun ScoreDialog(earned: Int, possible: Int, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(AppUtils.translate("Devam")) } },
        title = { Text(AppUtils.translate("Görev tamamlandı")) },
        text = { Text("⭐ $earned / $possible " + AppUtils.translate("puan"), fontSize = 20.sp, fontWeight = FontWeight.Bold) },
    )
}
