package app.composeutil

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.route.WelcomeScreen

/** The root of the app's screens: the first screen is picked from the preferences. */
object BoxContent {
    @Composable
    fun content() {
        val prefs = LocalContext.current.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        when {
            prefs.getString("katilimciKod", null).isNullOrEmpty() -> WelcomeScreen()
        }
    }
}
