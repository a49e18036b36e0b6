/*
 * Stores a newly issued code in its Compose state and copies the saved rol preference into the
 * role state, using katilimci when no role is saved.
 */
package app.i18n

import android.content.Context

/** Yeni kodu saklar ve rolü prefs'ten aynalar. */
class RoleSync(
    private val context: android.content.Context,
    private val codeState: androidx.compose.runtime.MutableState<String>,
    private val roleState: androidx.compose.runtime.MutableState<String>,
    private val mode: Int
) : (String) -> Unit {
    override fun invoke(uretilenKod: String) {
        val k = uretilenKod
        codeState.value = k
        roleState.value = context
            .getSharedPreferences("actiscope", Context.MODE_PRIVATE)
            .getString("rol", "katilimci") ?: "katilimci"
    }
}
