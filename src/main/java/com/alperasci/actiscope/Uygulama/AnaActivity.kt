package com.alperasci.actiscope.Uygulama

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.i18n.ContentSingletons
import com.alperasci.actiscope.Ag.YuklemeIsi
import app.i18n.LocalizedStrings
import app.telemetry.TelemetryLogger

/** The app's start: reads the chosen language and shows the theme chain whose innermost content is the root screen. */
class AnaActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before anything can log, because FlushTask returns without flushing while
        // appContext is null.
        TelemetryLogger.appContext = applicationContext
        val prefs = getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        // An empty saved language counts as none, the same as an absent one.
        LocalizedStrings.languageCode = prefs.getString("dil", null)?.takeIf { it.isNotEmpty() }
        // The upload is queued at every start, and the unique-work KEEP policy keeps it from being
        // duplicated.
        YuklemeIsi.enqueue(this)
        setContent { ContentSingletons.themedContent(currentComposer, 0) }
    }
}
