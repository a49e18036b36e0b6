package app.composeutil

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.i18n.RoleSync
import app.route.ConsentScreen
import app.route.ResetSessionTask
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
                else -> {}
            }
        }
    }
}
