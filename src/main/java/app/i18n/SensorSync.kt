package app.i18n

import android.content.Context
import app.actiscope.util.SessionUtils
import kotlinx.coroutines.CoroutineScope

/** Refreshes the sensor assigned to the participant (bantSeri, sensorNo, bantKimlik) from the paired profile. */
class SensorSync(private val context: Context) {
    @Suppress("UNUSED_PARAMETER")
    fun sync(scope: CoroutineScope) {
        val prefs = SessionUtils.getPrefs(context)
        val kod = prefs.getString("eslestirmeKodu", "") ?: ""
        // Nothing is redeemed without a stored pairing code, or while demo mode is on.
        if (kod.isNotEmpty() && !prefs.getBoolean("demoKip", false)) SessionUtils.redeemProfileCode(context, kod)
    }
}
