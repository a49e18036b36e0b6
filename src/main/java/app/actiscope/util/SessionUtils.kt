package app.actiscope.util

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaRecorder
import androidx.compose.runtime.MutableState
import app.telemetry.TelemetryLogger
import app.util.AppUtils
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import app.route.AksCeza
import app.route.AksPlanPaketi
import app.route.AksProgram
import app.route.Route
import app.route.RoutePoint
import app.route.ScheduleEntry
import app.route.ScoringConfig
import app.route.Task
import app.route.TaskResponse
import org.json.JSONArray
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

/** The app's preferences and the cloud API's addresses and tokens. */
object SessionUtils {
    @JvmStatic
    fun getPrefs(ctx: Context): SharedPreferences = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)

    /** The cloud API's root (preference `bulutKok`) joined with [path]. */
    @JvmStatic
    fun buildCloudUrl(ctx: Context, path: String): String =
        (getPrefs(ctx).getString("bulutKok", null) ?: "https://cloud.example/api").trimEnd('/') + "/" + path

    /** The pairing code the profile was redeemed with; the cloud takes it as the bearer token. */
    @JvmStatic
    fun getCloudToken(ctx: Context): String = getPrefs(ctx).getString("eslestirmeKodu", null) ?: ""

    /**
     * A connection to the cloud's [path] (with its query): 8 s to connect, [readTimeoutMs] to
     * read, and the pairing code as the bearer token when the device is paired.
     */
    @JvmStatic
    fun openCloud(ctx: Context, path: String, readTimeoutMs: Int): HttpURLConnection =
        (URL(buildCloudUrl(ctx, path)).openConnection() as HttpURLConnection).apply {
            connectTimeout = 8_000
            readTimeout = readTimeoutMs
            val token = getCloudToken(ctx)
            if (token.isNotEmpty()) setRequestProperty("Authorization", "Bearer $token")
        }

    /** Live positions go out under the route's invite code, or the pairing code without one. */
    @JvmStatic
    fun getLiveToken(ctx: Context): String =
        getPrefs(ctx).getString("davetKodu", null)?.takeIf { it.isNotEmpty() } ?: getCloudToken(ctx)

    @JvmStatic
    fun getParticipantCode(ctx: Context): String = getPrefs(ctx).getString("katilimciKod", null) ?: ""

    @JvmStatic
    fun getRole(ctx: Context): String = getPrefs(ctx).getString("rol", null) ?: "katilimci"

    /** The installed version name, e.g. "1.0". */
    @JvmStatic
    fun getAppVersionLabel(ctx: Context): String = try {
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: "?"
    } catch (e: Exception) {
        "?"
    }

    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int): Long = input.copyTo(output, bufferSize)

    /**
     * Reads the aks-gorev answer: `{"gorevler": [program…], "plan": {"plan": [session…],
     * "katilimcilar", "antrenorler", "yayinMs"}}`, keys named as the model's fields (program:
     * programId, ad, gorevler…; task: tur, baslik, yaricapM, puan, adimlar…; session: baslik, rota,
     * tarih, hafta, gun, saat). Null when the text is not such JSON. Task steps (adimlar), task
     * media (metinMedya), route paths (yol) and the plan's people stay as their JSON values.
     */
    @JvmStatic
    fun parseRouteCatalog(text: String): TaskResponse? = try {
        val root = JSONObject(text)
        TaskResponse(objects(root.optJSONArray("gorevler")).map(::program), root.optJSONObject("plan")?.let(::planPackage))
    } catch (e: JSONException) {
        null
    }

    private fun program(o: JSONObject) = AksProgram(
        o.int("surum"), o.optString("programId"), o.optString("ad"), o.string("aciklama"), o.string("olusturan"),
        o.optJSONObject("puanlama")?.let { p ->
            ScoringConfig(p.bool("acik"), p.bool("hizBonusu"), p.optJSONObject("ceza")?.let { AksCeza(it.bool("acik"), it.double("taban"), it.double("artis")) })
        },
        o.string("kanal"),
        o.optJSONObject("guzergah")?.let { g ->
            Route(g.string("id"), g.string("ad"), g.bool("haritali"), objects(g.optJSONArray("noktalar")).map {
                RoutePoint(it.string("ad"), it.double("enlem"), it.double("boylam"), it.string("rol"), values(it.optJSONArray("yol")))
            })
        },
        objects(o.optJSONArray("gorevler")).map(::task),
        o.optBoolean("siraliKilit"), o.int("sureDk"), o.bool("sureKesin"), o.string("oyuncu"), o.bool("sonucPaylas"),
        o.string("haritaStili"), o.string("gorevSirasiKip"),
    )

    private fun task(o: JSONObject) = Task(
        o.optString("tur"), o.string("baslik"), o.string("metin"), o.double("enlem"), o.double("boylam"), o.double("yaricapM"),
        o.double("puan"), o.string("rol"), values(o.optJSONArray("adimlar")), values(o.optJSONArray("metinMedya")),
        o.bool("konumGerekli"), o.string("yonGosterim"),
    )

    private fun planPackage(o: JSONObject) = AksPlanPaketi(
        objects(o.optJSONArray("plan")).map {
            ScheduleEntry(it.string("baslik"), it.string("rota"), it.string("tarih"), it.int("hafta"), it.int("gun"), it.string("saat"))
        },
        values(o.optJSONArray("katilimcilar")), values(o.optJSONArray("antrenorler")),
        if (o.isNull("yayinMs")) null else o.getLong("yayinMs"),
    )

    private fun objects(array: JSONArray?): List<JSONObject> =
        if (array == null) emptyList() else (0 until array.length()).map { array.getJSONObject(it) }

    private fun values(array: JSONArray?): List<Any?> =
        if (array == null) emptyList() else (0 until array.length()).map { if (array.isNull(it)) null else array.get(it) }

    private fun JSONObject.string(key: String): String? = if (isNull(key)) null else getString(key)
    private fun JSONObject.int(key: String): Int? = if (isNull(key)) null else getInt(key)
    private fun JSONObject.double(key: String): Double? = if (isNull(key)) null else getDouble(key)
    private fun JSONObject.bool(key: String): Boolean? = if (isNull(key)) null else getBoolean(key)

    /**
     * Redeems a pairing code at the cloud (`aks-profil?kod=`) and stores the profile it answers
     * (its keys are the preference keys) with the code as `eslestirmeKodu`. Null when paired,
     * else the text to show.
     */
    @JvmStatic
    fun redeemProfileCode(ctx: Context, code: String): String? {
        val kod = code.trim()
        if (kod.isEmpty()) return AppUtils.translate("Kod boş.")
        val text = try {
            val conn = URL(buildCloudUrl(ctx, "aks-profil") + "?kod=" + URLEncoder.encode(kod, "UTF-8"))
                .openConnection() as HttpURLConnection
            conn.connectTimeout = 8_000
            conn.readTimeout = 10_000
            if (conn.responseCode == 404) return AppUtils.translate("Kod bulunamadı. Araştırmacınızdan yeni kod isteyin.")
            if (conn.responseCode !in 200..299) return AppUtils.translate("Profil okunamadı.")
            conn.inputStream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            TelemetryLogger.logError("profil kodu: ${e.message}")
            return AppUtils.translate("İnternet bağlantısı gerekli. Wi-Fi ya da mobil veriyi açıp yeniden deneyin.")
        }
        val p = try { JSONObject(text) } catch (e: JSONException) { return AppUtils.translate("Profil okunamadı.") }
        if (p.has("davetKodu")) return AppUtils.translate("Bu bir rota davet kodu. Rota görevleri Android uygulamasında henüz desteklenmiyor — araştırmacınızdan size özel eşleştirme kodu isteyin (Katılımcılar sekmesinden üretilir).")
        if (p.optString("katilimciKod").isEmpty()) return AppUtils.translate("Profil eksik (katılımcı kodu yok).")
        val edit = getPrefs(ctx).edit().putString("eslestirmeKodu", kod)
        for (k in listOf("katilimciKod", "rol", "grup", "bantSeri", "sensorNo", "bantKimlik", "bantAd", "onamMetni", "arastirmaciEposta", "canliKanal"))
            if (p.has(k)) edit.putString(k, p.getString(k))
        for (k in listOf("profilYas", "profilBoy", "canliAralikSn")) if (p.has(k)) edit.putInt(k, p.getInt(k))
        for (k in listOf("profilKadin", "canliPaylas")) if (p.has(k)) edit.putBoolean(k, p.getBoolean(k))
        if (p.has("profilKilo")) edit.putFloat("profilKilo", p.getDouble("profilKilo").toFloat())
        p.optJSONArray("roller")?.let { r -> edit.putString("roller", (0 until r.length()).joinToString(",") { r.getString(it) }) }
        edit.apply()
        TelemetryLogger.logInfo("profil eşleştirildi")
        return null
    }

    /** Stops and releases the audio answer's recorder, if one runs, and clears the recording flag. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun stopRecorder(recorder: MutableState<*>, recording: MutableState<*>) {
        (recorder.value as MediaRecorder?)?.let { runCatching { it.stop() }; it.release() }
        (recorder as MutableState<Any?>).value = null
        (recording as MutableState<Any?>).value = false
    }
}
