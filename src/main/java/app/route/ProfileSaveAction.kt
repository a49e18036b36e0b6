package app.route

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Profil ekranındaki kilo ve boy alanlarını okur; yalnız makul aralıktaki değerleri
 * (kilo 20–300, boy 80–250, sınırlar hariç) kaydeder ve ardından [onDone]'u çağırır.
 */
class ProfileSaveAction(
    private val context: Context,
    private val onDone: () -> Unit,
    private val weight: MutableState<String>,
    private val height: MutableState<String>,
    // her iki tür de aynı kaydı yapar
    private val variant: Int,
) : () -> Unit {
    override operator fun invoke() {
        // A comma is accepted as the decimal mark, so "72,5" gives 72.5. Height must be a whole
        // number, so "175,5" is rejected.
        val weightKg = weight.value.replace(",", ".").toFloatOrNull()
        val heightCm = height.value.toIntOrNull()
        val prefs = context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Bounds are exclusive, so 20 and 300 are rejected. A rejected or blank value leaves the
        // stored value unchanged.
        if (weightKg != null && weightKg > 20f && weightKg < 300f) {
            editor.putFloat("profilKilo", weightKg)
        }
        if (heightCm != null && heightCm > 80 && heightCm < 250) {
            editor.putInt("profilBoy", heightCm)
        }
        editor.apply()
        // Called even when neither value was saved.
        onDone()
    }
}
