package app.route

import android.content.Context
import androidx.compose.runtime.MutableState

// ── Rol ────────────────────────────────────────────────────
// Seçiliyse seçimi kaldırır, değilse verilen değeri seçer.
internal fun toggleSelection(selected: Boolean, value: String, selection: MutableState<String?>): () -> Unit = {
    selection.value = if (selected) null else value
}

// Rolü "katilimci" yapar ve tercihlere kaydeder.
internal fun participantRoleAction(enabled: Boolean, context: Context, role: MutableState<String?>): () -> Unit = {
    if (enabled) {
        role.value = "katilimci"
        // The role is set in state first, then saved with apply(), which writes asynchronously;
        // when disabled, nothing changes.
        val prefs = context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        prefs.edit().putString("rol", "katilimci").apply()
    }
}
