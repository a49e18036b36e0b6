package app.effects

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * What a DisposableEffect does when it leaves the screen; [kind] 5 (the live-share card) keeps the
 * switch's last value under `canliPaylas`.
 */
class DisposeAction(
    private val scope: DisposableEffectScope,
    private val liveShareState: MutableState<Boolean>,
    private val context: Context,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        context.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit()
            .putBoolean("canliPaylas", liveShareState.value).apply()
    }
}
