@file:JvmMultifileClass
@file:JvmName("ScreensKt")

package app.route

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.i18n.ContentSingletons
import app.i18n.ContentLambda
import app.i18n.SensorCardLambda
import app.recording.DeviceInfo
import app.util.AppUtils
import ui.Dimens

/** The profile's "Cihazlarım": the band's card and the Bluetooth prompt. */
@Composable
fun DevicesScreen(device: DeviceInfo, onBack: () -> Any?) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        BackHeader(AppUtils.translate("Cihazlarım"), onBack)
        // The returned scan action goes to the prompter, so it triggers the same
        // permission-then-scan path as the card's button.
        val scan = BandCard(device)
        Dimens.setupBluetoothPrompterListeners(device, scan)
    }
}

/**
 * The heart-rate band's card ([SensorCardLambda] kind 1). Its scan button asks for the Bluetooth
 * permissions (PermissionRequestLambda variant 1) and scans once they are granted; returns that action.
 */
@Composable
internal fun BandCard(device: DeviceInfo): () -> Unit {
    val context = LocalContext.current
    // Only a full grant activates the device. Any denial leaves it inactive with no message. An
    // empty result counts as granted.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { r ->
        if (r.values.all { it }) device.setActive(true)
    }
    // Rebuilt only when the launcher changes.
    val scan = remember(launcher) { PermissionRequestLambda(launcher, 1) }
    // The wrapper discards whatever scan.invoke returns, so callers get a plain () -> Unit.
    val scanLauncher = remember(scan) { { scan.invoke(); Unit } }
    val confirmMismatch = remember { mutableStateOf(false) }
    // Keyed on the device alone, so context and scanLauncher stay as captured when this device was
    // first shown.
    val card = remember(device) { SensorCardLambda(context, device, scanLauncher, confirmMismatch) }
    ElevatedCard(Modifier.fillMaxWidth()) { card(this, currentComposer, 0) }
    return scanLauncher
}

/**
 * The daily sensor check before a route: [check] holds the program while the paired band is not
 * yet confirmed today. "Evet" (ContentLambda mode 1) stores today and asks for the route's
 * permissions (SessionTask kind 7); "Hayır" closes it, so the band is changed on the home tab's sensor card first.
 */
@Composable
internal fun SensorCheckDialog(device: DeviceInfo, check: MutableState<Any?>, pending: MutableState<Any?>, permissions: ActivityResultLauncher<Array<String>>) {
    // The dialog shows only while check holds an AksProgram. Null or any other value shows
    // nothing.
    val program = check.value as? AksProgram ?: return
    val context = LocalContext.current
    // A different program gets a new confirm action, so Evet always acts on the program being
    // shown.
    val yes = remember(program) { ContentLambda(context, program, permissions, check, pending) }
    // Tapping outside or pressing back clears check just as Hayır does, so the program is dropped.
    AlertDialog(
        onDismissRequest = { check.value = null },
        title = { ContentSingletons.sensorQuestion(currentComposer, 0) },
        text = { Text((device.sensor?.let { (it.name ?: it.address) + "\n\n" } ?: "") + AppUtils.translate("Sensörler elle dağıtıldığı için cihazlar karışabilir. Bu soru günde yalnız bir kez sorulur.")) },
        confirmButton = { yes(currentComposer, 0) },
        dismissButton = { TextButton({ check.value = null }) { ContentSingletons.notMySensorLabel(this, currentComposer, 0) } },
    )
}
