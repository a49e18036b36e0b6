/*
 * Returns Row content whose label text is chosen by variant and isVideo, then passed through
 * AppUtils.translate.
 */
package app.route

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.util.AppUtils

internal fun buttonLabelContent(variant: Int, isVideo: Boolean): @Composable RowScope.() -> Unit = {
    when (variant) {
        0 -> Text(AppUtils.translate(if (isVideo) "🎥 Video Çek" else "📷 Fotoğraf Çek"))
        1 -> Text(AppUtils.translate(if (isVideo) "▶ Rotayı Sürdür" else "⏸ Rotayı Duraklat"))
        else -> Text(AppUtils.translate(if (isVideo) "✓ Sorun bildirildi — teşekkürler" else "⚠️ Sorun Bildir"))
    }
}
