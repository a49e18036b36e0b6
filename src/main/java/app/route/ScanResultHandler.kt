/*
 * Routes one result into two shared MutableState holders, with branch choosing whether it is a
 * permission map, raw QR text or a task-scan flag. A permission result runs the stored action only
 * if every entry is true.
 */
package app.route

import androidx.compose.runtime.MutableState
import app.util.AppUtils

private typealias VoidAction = () -> Unit

/** Üç sonuç işleyicisi tek sınıfta: [branch] 0 toplu izin sonucu, 1 ham QR içeriği, diğerleri görev-tarama sonucu. */
class ScanResultHandler(
    val callbackState: MutableState<Any?>,
    val messageState: MutableState<Any?>,
    val branch: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (branch) {
            0 -> {
        // Toplu izin sonucu
        val hepsi = (o as Map<*, *>).values.all { it as Boolean }
        if (hepsi) {
            (callbackState.value as VoidAction?)?.invoke()
        } else {
            messageState.value = AppUtils.translate("Kamera/mikrofon izni gerekli — Ayarlar'dan izin verin.")
        }
        // Cleared in both cases, so a stored action runs at most once.
        callbackState.value = null
            }
            1 -> {
        // Ham QR içeriği geldi
        val ham = o as String
        callbackState.value = false
        // Keeps the text after the first "kod=", then only letters and digits, uppercased:
        // "x?kod=ab-12" gives "AB12".
        val metin = if (ham.contains("kod=")) ham.substringAfter("kod=") else ham
        messageState.value = metin.filter { it.isLetterOrDigit() }.uppercase()
            }
            else -> {
        // Görev-tarama sonucu
        val tamam = o as Boolean
        callbackState.value = false
        if (tamam) messageState.value = true
            }
        }
        return Unit
    }
}
