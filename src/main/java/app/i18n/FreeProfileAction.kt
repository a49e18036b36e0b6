/*
 * Checks the weight and height a user typed, then creates a free-mode participant profile. It
 * generates a code, stores it with the profile and contact details in the actiscope preferences,
 * and passes the code to the callback. It runs as a no-argument action, reading all input from the
 * Compose states it was given and reporting bad input through errorState. When a check fails,
 * nothing is stored and the callback is not called.
 */
package app.i18n

import android.content.Context
import app.telemetry.TelemetryLogger
import app.util.AppUtils
import androidx.compose.runtime.MutableState

/**
 * Kilo/boy doğrulanır, serbest katılımcı kodu üretilip
 * prefs'e yazılır, paylaşım varsayılanları yapılır ve kod geri çağrılır.
 */
class FreeProfileAction(
    private val context: Context,
    private val onCreated: (String) -> Unit,
    private val weightState: MutableState<String>,
    private val heightState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val femaleState: MutableState<Boolean>,
    private val contactState: MutableState<Boolean>,
    private val phoneState: MutableState<String>,
    private val emailState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
            // Commas become dots, so 72,5 parses as 72.5; any other text that is not a number
            // gives null and fails the check below.
            val kg = weightState.value.replace(",", ".").toFloatOrNull()
            val cm = heightState.value.toIntOrNull()
            when {
                // Both bounds are exclusive: weight must be above 20 and below 300, and height
                // above 80 and below 250. A failure of either shows the same message.
                kg == null || kg <= 20f || kg >= 300f ->
                    errorState.value = AppUtils.translate("Kilo ve boy alanlarını denetleyin.")
                cm == null || cm <= 80 || cm >= 250 ->
                    errorState.value = AppUtils.translate("Kilo ve boy alanlarını denetleyin.")
                else -> {
                    val kadin = femaleState.value
                    // Phone and email are kept only when the contact option is on; otherwise they
                    // become empty, which removes any stored value further down.
                    val tel = if (contactState.value) phoneState.value.trim() else ""
                    val eposta = if (contactState.value) emailState.value.trim() else ""
                    // The code is SRB followed by six characters drawn from a 31-symbol alphabet
                    // without I, L, O, 0 or 1, for example SRB7KQ2M9.
                    val k = "SRB" + (1..6).map {
                        "ABCDEFGHJKMNPQRSTUVWXYZ23456789".random()
                    }.joinToString("")
                    // The block-taking apply calls are the Kotlin scope function and return the
                    // same editor, so the chain continues. Only the final no-argument apply writes
                    // the edits: memory at once, disk in the background, so later reads in this
                    // process see the new values.
                    context.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit()
                        .putString("katilimciKod", k)
                        .putBoolean("serbestMod", true)
                        .putString("rol", "katilimci")
                        .putBoolean("profilKadin", kadin)
                        .putFloat("profilKilo", kg)
                        .putInt("profilBoy", cm)
                        .apply {
                            // A blank value removes any value stored under this key before.
                            if (tel.isNotEmpty()) putString("serbestTel", tel) else remove("serbestTel")
                            Unit
                        }
                        .apply {
                            if (eposta.isNotEmpty()) putString("serbestEposta", eposta) else remove("serbestEposta")
                            Unit
                        }
                        .putBoolean("canliPaylas", false)
                        .putString("canliKanal", "GENEL")
                        .apply()
                    TelemetryLogger.logInfo("serbest profil oluşturuldu")
                    onCreated.invoke(k)
                }
            }
        }
}
