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
class PlanButtons(val variant: Int) {
    @Composable
    fun RowScope.Content() {
        // Variants 9, 18 and 19 are glyphs shown as-is without translate; any variant outside
        // 0..28, such as settings (29), gets the gear.
        val label: String = when (variant) {
            // Several variants share one label (4 and 11; 8, 14, 15 and 28; 16, 17, 20 and 21) and
            // differ only in style or in which companion instance a caller picks.
            0 -> AppUtils.translate("Bitir ve kaydet")
            1 -> AppUtils.translate("Sürdür")
            2 -> AppUtils.translate("Aktiviteyi Paylaş")
            3 -> AppUtils.translate("Kapat")
            4 -> AppUtils.translate("Kaydet")
            5 -> AppUtils.translate("Atla")
            6 -> AppUtils.translate("Tekrar Çek")
            7 -> AppUtils.translate("Kullan")
            8 -> AppUtils.translate("Vazgeç")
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
            // when takes the first matching branch, so these styled cases must stay above the
            // 0..28 range branch or they would render with the default style; only out-of-range
            // variants get 15.sp.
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

    /**
     * Each instance fixes its variant number; a new button needs a label branch and, if styled, a
     * style branch with the same number.
     */
    companion object {
        @JvmField val finishAndSave = PlanButtons(0)
        @JvmField val resume = PlanButtons(1)
        @JvmField val shareActivity = PlanButtons(2)
        @JvmField val close = PlanButtons(3)
        @JvmField val save = PlanButtons(4)
        @JvmField val skip = PlanButtons(5)
        @JvmField val retryFetch = PlanButtons(6)
        @JvmField val use = PlanButtons(7)
        @JvmField val cancel = PlanButtons(8)
        @JvmField val refresh = PlanButtons(9)
        @JvmField val weeklyPlan = PlanButtons(10)
        @JvmField val saveConfirm = PlanButtons(11)
        @JvmField val withdraw = PlanButtons(12)
        @JvmField val confirmWithdraw = PlanButtons(13)
        @JvmField val cancelEdit = PlanButtons(14)
        @JvmField val cancelTinted = PlanButtons(15)
        @JvmField val checkNow = PlanButtons(16)
        @JvmField val checkAgain = PlanButtons(17)
        @JvmField val moveUp = PlanButtons(18)
        @JvmField val moveDown = PlanButtons(19)
        @JvmField val checkLater = PlanButtons(20)
        @JvmField val checkOnce = PlanButtons(21)
        @JvmField val sendEstimate = PlanButtons(22)
        @JvmField val closeOutlined = PlanButtons(23)
        @JvmField val startAnyway = PlanButtons(24)
        @JvmField val testStart = PlanButtons(25)
        @JvmField val startTraining = PlanButtons(26)
        @JvmField val startUnderstood = PlanButtons(27)
        @JvmField val cancelText = PlanButtons(28)
        @JvmField val settings = PlanButtons(29)
    }
}
