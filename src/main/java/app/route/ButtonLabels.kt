/*
 * Maps a numeric variant to a button caption and draws it as a Text inside a Row scope. The first
 * when picks the label, mostly by passing a fixed source string through AppUtils.translate, and
 * the second when picks the styling for that same variant. An instance holds nothing but its
 * immutable variant, so the companion's prebuilt instances can be reused anywhere. A new variant
 * needs a case in both whens, or it falls into the catch-all branches.
 */
package app.route

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.util.AppUtils

// Button content slots: one shared instance per label, styled per variant.
class ButtonLabels(val variant: Int) {
    /**
     * As a member extension on RowScope, this needs both a ButtonLabels receiver and a RowScope
     * receiver, for example with(ButtonLabels.save) { Content() } inside a button's content
     * lambda.
     */
    @Composable
    fun RowScope.Content() {
        // Several variants share one source string and differ only in style: 8 and 15 render gray
        // while 14 and 28 keep the default, so the variant, not the caption, decides the look.
        val label: String = when (variant) {
            0 -> AppUtils.translate("Bitir ve kaydet")
            1 -> AppUtils.translate("Sürdür")
            2 -> AppUtils.translate("Aktiviteyi Paylaş")
            3 -> AppUtils.translate("Kapat")
            4 -> AppUtils.translate("Kaydet")
            5 -> AppUtils.translate("Atla")
            6 -> AppUtils.translate("Tekrar Çek")
            7 -> AppUtils.translate("Kullan")
            8 -> AppUtils.translate("Vazgeç")
            // Symbol-only captions (9, 18, 19 and the else branch) skip translate and are shown as
            // written.
            9 -> "⟳"
            10 -> AppUtils.translate("📅 Bu haftanın planı")
            11 -> AppUtils.translate("Kaydet")
            12 -> AppUtils.translate("Çalışmadan çekil")
            13 -> AppUtils.translate("Evet, çekil")
            14 -> AppUtils.translate("Vazgeç")
            15 -> AppUtils.translate("Vazgeç")
            16 -> AppUtils.translate("Kontrol Et")
            17 -> AppUtils.translate("Kontrol Et")
            18 -> "↑"
            19 -> "↓"
            20 -> AppUtils.translate("Kontrol Et")
            21 -> AppUtils.translate("Kontrol Et")
            22 -> AppUtils.translate("Tahmini Gönder")
            23 -> AppUtils.translate("Kapat")
            24 -> AppUtils.translate("Buradayım, yine de başlat")
            25 -> AppUtils.translate("🧪 Test: kapıyı aç (yürümeden başlat)")
            26 -> AppUtils.translate("Antrenmana Başla")
            27 -> AppUtils.translate("Anladım, başla")
            28 -> AppUtils.translate("Vazgeç")
            else -> "⚙️"
        }
        // Most variants use the default text style; a few set size, weight or color.
        when (variant) {
            // These overrides must stay above the 0..28 range branch because the first matching
            // branch wins; any variant outside 0..28 gets the 15.sp fallback.
            8 -> Text(label, color = Color.Gray)
            9 -> Text(label, fontSize = 18.sp)
            10 -> Text(label, fontSize = 13.sp)
            13 -> Text(label, color = MaterialTheme.colorScheme.error)
            15 -> Text(label, color = Color.Gray)
            24 -> Text(label, fontSize = 13.sp)
            25 -> Text(label, fontSize = 13.sp)
            26 -> Text(label, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            in 0..28 -> Text(label)
            else -> Text(label, fontSize = 15.sp)
        }
    }

    companion object {
        @JvmField val finishAndSave = ButtonLabels(0)
        @JvmField val resume = ButtonLabels(1)
        @JvmField val shareActivity = ButtonLabels(2)
        @JvmField val close = ButtonLabels(3)
        @JvmField val save = ButtonLabels(4)
        @JvmField val skip = ButtonLabels(5)
        @JvmField val retryFetch = ButtonLabels(6)
        @JvmField val use = ButtonLabels(7)
        @JvmField val cancel = ButtonLabels(8)
        @JvmField val refresh = ButtonLabels(9)
        @JvmField val weeklyPlan = ButtonLabels(10)
        @JvmField val saveConfirm = ButtonLabels(11)
        @JvmField val withdraw = ButtonLabels(12)
        @JvmField val confirmWithdraw = ButtonLabels(13)
        @JvmField val cancelEdit = ButtonLabels(14)
        @JvmField val cancelTinted = ButtonLabels(15)
        @JvmField val checkNow = ButtonLabels(16)
        @JvmField val checkAgain = ButtonLabels(17)
        @JvmField val moveUp = ButtonLabels(18)
        @JvmField val moveDown = ButtonLabels(19)
        @JvmField val checkLater = ButtonLabels(20)
        @JvmField val checkOnce = ButtonLabels(21)
        @JvmField val sendEstimate = ButtonLabels(22)
        @JvmField val closeOutlined = ButtonLabels(23)
        @JvmField val startAnyway = ButtonLabels(24)
        @JvmField val testStart = ButtonLabels(25)
        @JvmField val startTraining = ButtonLabels(26)
        @JvmField val startUnderstood = ButtonLabels(27)
        @JvmField val cancelText = ButtonLabels(28)
        @JvmField val settings = ButtonLabels(29)
    }
}
