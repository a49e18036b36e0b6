package ui

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.recording.DeviceInfo
import app.util.AppUtils

object Dimens {
    /**
     * The Bluetooth prompt under the band's card: while Bluetooth is off it says so and opens the
     * Bluetooth settings; [onScan] then looks for the band.
     */
    @JvmStatic
    @Composable
    fun setupBluetoothPrompterListeners(device: DeviceInfo, onScan: () -> Any?) {
        val context = LocalContext.current
        // Nothing is drawn while Bluetooth is on. With no adapter at all, the prompt is shown.
        if (device.bluetoothManager.adapter?.isEnabled == true) return
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(AppUtils.translate("Bluetooth kapalı — bandınızı bulmak için açın."), color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
            OutlinedButton({
                // NEW_TASK lets the settings screen start from a context that is not an activity.
                context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                // onScan runs right after the settings screen opens, not once Bluetooth is
                // actually on.
                onScan()
            }) { Text(AppUtils.translate("Bluetooth'u Aç")) }
        }
    }

    /** A full button: [icon] before [label]; disabled while [enabled] is false. */
    @JvmStatic
    @Composable
    fun ActionButton(label: String, icon: String, enabled: Boolean, onClick: () -> Any?) {
        // Two spaces separate the icon from the label. The click's result is dropped.
        Button({ onClick() }, enabled = enabled) { Text("$icon  $label") }
    }
}
