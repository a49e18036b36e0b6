/*
 * Provides a fixed set of button and card labels as shared instances, each choosing its text from
 * the private index it was built with. Calling an instance inside a composition draws that label
 * after passing its Turkish text through AppUtils.translate. The content property offers the same
 * drawing as a plain three-argument function for wrappers that take a composable block. New
 * instances cannot be made outside the class, so the companion values are the whole set.
 */
package app.i18n

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeutil.emit
import app.util.AppUtils

/**
 * Buton ve kart içerikleri; her örnek kendi metnini çizer.
 */
class ActionButtonContent private constructor(private val index: Int) {

    /**
     * The text is looked up through AppUtils.translate at composition time, so the label shows
     * whatever that lookup returns when the composition runs.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (index) {
            0 -> Text(app.util.AppUtils.translate("Bu rotaya geç"))
            1 -> Text(app.util.AppUtils.translate("Vazgeç"))
            // The 12 sp size makes this label smaller than the plain labels around it.
            2 -> Text(app.util.AppUtils.translate("Gerçek kodla eşleş"), fontSize = 12.sp)
            // Index 3 draws a card body instead of a single label: a semibold title and a 12 sp
            // explanation, stacked in a column with 16 dp padding and 6 dp between them.
            3 -> Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text(app.util.AppUtils.translate("🏃 Ücretsiz Aktivite kipi"), fontWeight = FontWeight.SemiBold)
                            Text(app.util.AppUtils.translate("Aktivitelerini kaydedebilir, geçmişini ve haritalarını görebilirsin — veriler yalnız telefonunda. Bir çalışmaya/rotaya katılmak için öğretmeninden davet kodu al ve ortadaki mavi QR ile okut."), fontSize = 12.sp)
                        }
            4 -> Text(app.util.AppUtils.translate("Evet, bu benim sensörüm"))
            5 -> Text(app.util.AppUtils.translate("Hayır, değiştireceğim"))
            6 -> Text(app.util.AppUtils.translate("Güncellemeyi İndir"))
            7 -> Text(app.util.AppUtils.translate("Şimdi Gönder"))
            8 -> Text(app.util.AppUtils.translate("AKTİVİTEYE DÖN"), fontWeight = FontWeight.Bold)
            9 -> Text(app.util.AppUtils.translate("Sensörü Değiştir"))
            10 -> Text(app.util.AppUtils.translate("Yine de bu cihazı kullan"))
            11 -> Text(app.util.AppUtils.translate("📷 QR Tara"))
            12 -> Text(app.util.AppUtils.translate("🏃 Kodum yok — Ücretsiz Aktivite ile başla"))
            13 -> Text(app.util.AppUtils.translate("🎭 Demo kipini dene"))
            14 -> Text(app.util.AppUtils.translate("Kabul Ediyorum, Başla"))
            15 -> Text(app.util.AppUtils.translate("Başla"))
            else -> Text(app.util.AppUtils.translate("Vazgeç"))
        }
    }

    /**
     * This label as the block of a composable lambda (ContentSingletons and ProfileFormSingletons wrap it): a
     * plain three-argument function, since a composable lambda here would count as two-argument
     * when the wrapper casts its block.
     */
    val content: (Any?, Composer, Int) -> Unit = { scope, c, _ -> c.emit { invoke(scope ?: Unit) } }

    /**
     * The constructor is private, so these seventeen values, indexes 0 to 16, are the only
     * instances that exist.
     */
    companion object {
        val ROUTE_CONTINUE = ActionButtonContent(0)
        val CANCEL = ActionButtonContent(1)
        val VERIFY_CODE = ActionButtonContent(2)
        val FREE_ACTIVITY_CARD = ActionButtonContent(3)
        val SENSOR_YES = ActionButtonContent(4)
        val SENSOR_NO = ActionButtonContent(5)
        val UPDATE_DOWNLOAD = ActionButtonContent(6)
        val SEND_NOW = ActionButtonContent(7)
        val BACK_TO_ACTIVITY = ActionButtonContent(8)
        val CHANGE_SENSOR = ActionButtonContent(9)
        val USE_DEVICE_ANYWAY = ActionButtonContent(10)
        val SCAN_QR = ActionButtonContent(11)
        val FREE_ACTIVITY_START = ActionButtonContent(12)
        val DEMO_MODE = ActionButtonContent(13)
        val ACCEPT_START = ActionButtonContent(14)
        val START = ActionButtonContent(15)
        /**
         * Index 16 has no branch of its own and falls to the default, so it shows the same text as
         * CANCEL.
         */
        val CANCEL_DEFAULT = ActionButtonContent(16)
    }
}
