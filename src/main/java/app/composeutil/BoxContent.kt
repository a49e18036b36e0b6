package app.composeutil

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.i18n.ContentSingletons
import app.i18n.ContentLambda
import app.i18n.MainNavContent
import app.i18n.RoleSync
import app.recording.DeviceInfo
import app.route.ConsentScreen
import app.route.MultiActionCallback
import app.route.ResetSessionTask
import app.route.ScanContent
import app.route.ScanResultHandler
import app.route.ScreenRouter
import app.route.WelcomeScreen
import app.route.demoModeBannerContent

/** The root of the app's screens: the first screen is picked from the preferences. */
object BoxContent {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun content() {
        val context = LocalContext.current
        val prefs = context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        val kod = remember { mutableStateOf(prefs.getString("katilimciKod", null) ?: "") }
        val rol = remember { mutableStateOf(prefs.getString("rol", null) ?: "katilimci") }
        val onam = remember { mutableStateOf(prefs.getInt("onamSurumu", 0)) }
        val onPaired = remember { RoleSync(context, kod, rol, 0) }
        Column(Modifier.fillMaxSize()) {
            // Demo mode shows its banner above every screen; "Çık" clears the demo profile.
            if (kod.value.isNotEmpty() && prefs.getBoolean("demoKip", false)) {
                val exit = remember { ResetSessionTask(context, kod as MutableState<Any?>, 1) }
                ElevatedCard(Modifier.fillMaxWidth().padding(8.dp), content = demoModeBannerContent(exit))
            }
            when {
                kod.value.isEmpty() -> WelcomeScreen(onPaired)
                onam.value < 2 -> ConsentScreen { onam.value = prefs.getInt("onamSurumu", 0) }
                else -> {
                    // The main screen: the tab's content over the bottom navigation; the QR button
                    // opens the scanner over it, and a scanned invite code switches to that route.
                    val device = remember { DeviceInfo(context) }
                    val sekme = remember { mutableStateOf("ana") }
                    val tarama = remember { mutableStateOf(false) }
                    val katiliyor = remember { mutableStateOf(false) }
                    // The QR button asks for the camera first (MultiActionCallback variant 3); a grant opens the scanner.
                    val kamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { if (it) tarama.value = true }
                    val qr = remember { MultiActionCallback(context, kamera, tarama, 3) }
                    Box(Modifier.fillMaxSize()) {
                        Column(Modifier.fillMaxSize()) {
                            Box(Modifier.weight(1f)) { ScreenRouter(sekme.value, device) }
                            MainNavContent(sekme.value, { sekme.value = it }) { if (!katiliyor.value) qr() }
                        }
                        // A scanned code closes the scanner (ScanResultHandler branch 1); after the
                        // notice, "Bu rotaya geç" moves this participant to that route (SessionTask kind 6).
                        val okunanKod = remember { mutableStateOf<Any?>(null) }
                        if (tarama.value) {
                            val onScanned = remember { ScanResultHandler(tarama as MutableState<Any?>, okunanKod, 1) }
                            ScanContent(null, { onScanned(it) }) { tarama.value = false }
                        }
                        RouteSwitchDialog(okunanKod, onPaired)
                    }
                }
            }
        }
    }
}

/** "Başka rotaya/teste geç": the notice for a scanned code, "Bu rotaya geç" (SessionTask kind 6) and "Vazgeç". */
@Composable
internal fun RouteSwitchDialog(okunanKod: MutableState<Any?>, onPaired: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    (okunanKod.value as? String)?.takeIf { it.isNotEmpty() }?.let { code ->
        AlertDialog(
            onDismissRequest = { okunanKod.value = null },
            title = { ContentSingletons.switchRouteLabel(currentComposer, 0) },
            text = { ContentSingletons.qrSwitchNotice(currentComposer, 0) },
            confirmButton = {
                remember(code) { ContentLambda({ it: Any? -> onPaired(it as String) }, scope, okunanKod, context, code) }(currentComposer, 0)
            },
            dismissButton = { TextButton({ okunanKod.value = null }) { ContentSingletons.cancelLabel(this, currentComposer, 0) } },
        )
    }
}
