/*
 * Masks log messages and hands each record to a single-thread executor. Separately, it uploads
 * JSON batch files from the gunluk_kuyruk directory to a cloud endpoint. appContext must be set
 * first; until then, writeLog and flushQueue return silently. saveBatch writes batches as files,
 * and flushQueue posts them oldest-name-first through uploadBatch, deleting a file only after a
 * 2xx response. canSend gates uploads by a daily quota and 20 second spacing, using counters that
 * only a successful upload advances.
 */
package app.telemetry

import app.actiscope.util.SessionUtils
import app.runner.BackgroundTask
import app.util.AppUtils
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hata ve bilgi kayıtlarını maskeleyip diskte kuyruğa alan ve sunucuya gönderen telemetri günlükçüsü.
 */
object TelemetryLogger {
    var appContext: Context? = null
    val executor = Executors.newSingleThreadExecutor(LogThreadFactory())
    val pendingLogs = ArrayList<JSONObject>()
    /**
     * Starts at 0, so the first upload after launch is never blocked by the spacing check.
     */
    private var lastSentMs: Long = 0
    private var sentToday: Int = 0
    /**
     * Holds the day number from canSend; empty until the first check, so the first call always
     * resets sentToday.
     */
    private var dayKey: String = ""

    fun writeLog(seviye: String, mesaj: String) {
        val context = appContext ?: return
        // Günlük kapalıysa hiçbir kayıt tutulmaz
        if (isDisabled(context)) return
        
        val record = JSONObject()
        record.put("t", System.currentTimeMillis())
        // The level "bilgi" is stored as "olay". The original level is still passed to the
        // background task.
        record.put("seviye", if (seviye == "bilgi") "olay" else seviye)
        // Jeton, parola ve uzun anahtar benzeri değerler maskelenir
        var msg = mesaj
        // Keeps the keyword in its original case and replaces the value. For example, "Token:
        // abc123" becomes "Token ***".
        msg = Pattern.compile("(?i)(bearer|token|jeton|password|parola)\\s*[:=]?\\s*\\S+")
            .matcher(msg).replaceAll("$1 ***")
        // Any run of 28 or more letters or digits is replaced, even without a preceding keyword.
        msg = Pattern.compile("[A-Za-z0-9]{28,}").matcher(msg).replaceAll("***")
        // Truncation happens after masking, so no secret is cut into a shorter piece that escapes
        // the patterns.
        record.put("mesaj", msg.take(400))
        
        val postTask = BackgroundTask(record, 3, seviye)
        executor.execute(postTask)
    }

    fun flushQueue() {
        val ctx = appContext ?: return
        // Günlük kapalıysa kuyruk gönderilmez
        if (isDisabled(ctx)) return
        
        val dir = File(ctx.filesDir, "gunluk_kuyruk")
        dir.mkdirs()
        // A null listing ends the flush. Names begin with the creation millis, so name order
        // follows creation order.
        val dosyalar = dir.listFiles()?.sortedBy { it.name } ?: return
        
        for (dosya in dosyalar) {
            // Günlük kota dolduysa veya son gönderimden bu yana 20 sn geçmediyse dur
            if (!canSend()) return
            
            // Okunamayan kuyruk dosyası silinir; gönderilemeyen dosyada durulur
            val json = runCatching { JSONArray(dosya.readText()) }.getOrNull()
            // A file that is not a valid JSON array is deleted, and the loop moves on.
            if (json == null) { dosya.delete(); continue }
            
            // On failure the file is kept and the flush stops, so it is retried first next time. A
            // success sets lastSentMs, so the next canSend usually fails and one call uploads
            // about one file.
            if (uploadBatch(ctx, json)) dosya.delete() else return
        }
    }

    fun logError(mesaj: String) {
        writeLog("hata", mesaj)
    }
    
    fun logInfo(mesaj: String) {
        writeLog("bilgi", mesaj)
    }

    private fun canSend(): Boolean {
        val now = System.currentTimeMillis()
        // Whole days since the epoch, so the quota resets at midnight UTC, not local midnight.
        val today = (now / 86_400_000L).toString()
        if (dayKey != today) {
            dayKey = today
            sentToday = 0
        }
        if (sentToday >= 60) return false // Günlük gönderim sınırı
        return (now - lastSentMs) >= 20_000L // İstekler arası minimum 20 sn bekleme koruması
    }

    /**
     * Checked in order: demo mode or a manual off switch disable logging. The test flag enables it
     * even on debug builds and emulators. Otherwise, debuggable apps and emulator-like Build
     * values are disabled.
     */
    fun isDisabled(ctx: Context): Boolean {
        val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        // Demo kipinde telemetri kapalıdır
        if (prefs.getBoolean("demoKip", false)) return true
        val p2 = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        // Günlük elle kapatıldıysa gönderilmez
        if (p2.getBoolean("gunlukKapali", false)) return true
        val p3 = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        // Test için açıldıysa hata ayıklama ve emülatör denetimi atlanır
        if (p3.getBoolean("gunlukTestAcik", false)) return false
        
        // Hata ayıklanabilir derlemeler ve emülatörler günlüğe katılmaz
        val emulator = Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.lowercase().contains("emulator") ||
                Build.FINGERPRINT.contains("vbox") ||
                Build.MODEL.contains("sdk_gphone") || Build.MODEL.contains("Emulator") ||
                Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish") ||
                Build.HARDWARE.contains("ranchu")
                
        return (ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 || emulator
    }

    /**
     * An empty batch writes nothing.
     */
    fun saveBatch(context: Context, batch: List<JSONObject>) {
        if (batch.isEmpty()) return
        val dir = File(context.filesDir, "gunluk_kuyruk")
        dir.mkdirs()
        
        // Kuyrukta en fazla 200 dosya tutulur; en eskiler silinir
        val files = dir.listFiles()?.sortedBy { it.name } ?: emptyList()
        // Removes the oldest files so 199 remain before the new one. For example, 205 files lose
        // 6, ending at 200 after the write.
        if (files.size >= 200) {
            files.take(files.size - 199).forEach { it.delete() }
        }
        
        val arr = JSONArray()
        for (r in batch) {
            arr.put(r)
        }
        
        // The random suffix separates batches saved in the same millisecond.
        val isim = "${System.currentTimeMillis()}-${(0..9999).random()}.json"
        File(dir, isim).writeText(arr.toString())
    }

    /**
     * Returns true only for a 2xx response. Non-2xx codes and exceptions return false and leave
     * the counters untouched.
     */
    private fun uploadBatch(context: Context, batch: JSONArray): Boolean {
        val url = SessionUtils.buildCloudUrl(context, "aks-gunluk")
        val token = SessionUtils.getCloudToken(context)
        
        var con: HttpURLConnection? = null
        try {
            con = URL(url).openConnection() as HttpURLConnection
            con.requestMethod = "POST"
            con.connectTimeout = 4000
            con.readTimeout = 6000
            con.doOutput = true
            con.setRequestProperty("Content-Type", "application/json")
            // Without a token, the request is sent with no Authorization header.
            if (token.isNotEmpty()) {
                con.setRequestProperty("Authorization", "Bearer $token")
            }

            val deviceId = AppUtils.deviceId(context)
            // Falls back to the role when there is no participant code.
            val who = SessionUtils.getParticipantCode(context).ifEmpty { SessionUtils.getRole(context) }
            
            val body = JSONObject()
                .put("kaynak", "android")
                .put("surum", SessionUtils.getAppVersionLabel(context))
                .put("cihaz", "$who · Android ${Build.VERSION.RELEASE} · $deviceId")
                .put("kayitlar", batch)
                
            con.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = con.responseCode
            
            // Logs at most 200 characters of the error body; a missing or unreadable body logs as
            // empty.
            if (code !in 200..299) {
                val hata = runCatching {
                    con.errorStream?.bufferedReader()?.readText()
                }.getOrNull()
                
                Log.w("ActiScope", "telemetri HTTP $code: ${hata?.take(200) ?: ""}")
            }
            
            if (code in 200..299) { 
                lastSentMs = System.currentTimeMillis(); 
                sentToday += 1; 
                return true 
            }
        } catch (t: Exception) {
            Log.w("ActiScope", "telemetri gönderilemedi: ${t.javaClass.simpleName} ${t.message}")
        } finally {
            // Runs on every path, including after a successful return.
            con?.disconnect()
        }
        return false
    }
}
