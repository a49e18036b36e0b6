/*
 * Runs one of three state changes when invoked with no arguments, with the branch fixed by mode at
 * construction. Because the state is typed Any?, what it holds depends on the branch that last
 * ran: false after mode 0, an empty string after mode 1, and the value returned by
 * ConnectionStatus.nasilBagli after any other mode.
 */
package app.route

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import app.telemetry.ConnectionStatus
import app.telemetry.TelemetryLogger
import java.io.File

/**
 * Katılımcı ve eşleştirme durumuyla ilgili üç işlem. Hangisinin çalışacağını [mode] seçer:
 * - 0: eşleştirmeyi sıfırlar. [state] false olur, `ActiScope` klasörü silinir,
 *   "actiscope" tercihlerindeki katılımcı/eşleştirme anahtarları kaldırılır ve aktivite yeniden yaratılır.
 * - 1: demo kipini ve katılımcı profil anahtarlarını kaldırır, [state] boşaltılır.
 * - diğerleri: [state] güncel bağlantı bilgisiyle yenilenir.
 */
class ResetSessionTask(
    val context: Context,
    val state: MutableState<Any?>,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {

        when (mode) {

            0 -> {
                // The state is set before any file or preference work, so observers already see
                // false if a later step throws.
                state.value = false
                // Silme sırasında oluşan bir hata sıfırlamayı durdurmaz.
                runCatching {
                    val dir = File(context.filesDir, "ActiScope")
                    dir.mkdirs()
                    dir.deleteRecursively()
                }
                // Preference mode 0 is the private mode; every removal is batched into one editor
                // and written by apply(), which returns without waiting for the disk write.
                context.getSharedPreferences("actiscope", 0).edit().run {
                    listOf(
                        "katilimciKod", "rol", "eslestirmeKodu", "profilYas",
                        "profilKadin", "profilKilo", "profilBoy", "grup", "roller", "bantSeri", "sensorNo",
                        "bantKimlik", "bantAd", "onamMetni", "arastirmaciEposta", "onamSurumu", "onamMs",
                        "onamMedya", "sensorDogrulamaGunu", "canliPaylas", "canliAralikSn", "davetKodu",
                        "davetTest", "davetKaynak", "serbestMod", "serbestTel", "serbestEposta", "demoKip"
                    ).forEach { remove(it) }
                    apply()
                }
                // Both lines are logged before the recreate call, and recreate only happens when
                // the context is an Activity; with any other context the reset ends here.
                TelemetryLogger.logInfo("eşleştirme sıfırlandı")
                TelemetryLogger.logInfo("katılımcı çalışmadan çekildi (yerel veriler silindi)")
                (context as? Activity)?.recreate()
            }


            1 -> {
                // Unlike mode 0, this branch keeps the pairing keys such as eslestirmeKodu and rol
                // and deletes no files.
                context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
                    .edit()
                    .remove("demoKip")
                    .remove("katilimciKod")
                    .remove("grup")
                    .remove("profilYas")
                    .remove("profilKadin")
                    .remove("profilKilo")
                    .remove("profilBoy")
                    .apply()
                // An empty string, not null or false, marks the state this branch leaves behind.
                state.value = ""
            }

            // Mode 2 and every unlisted mode both store the result of ConnectionStatus.nasilBagli
            // and touch no preferences.
            2 -> {
                val kaydet = ConnectionStatus.nasilBagli(context)
                state.value = kaydet
            }

            else -> {
                state.value = ConnectionStatus.nasilBagli(context)
            }
        }
    }
}
