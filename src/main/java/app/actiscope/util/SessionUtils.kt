package app.actiscope.util

import android.content.Context
import android.content.SharedPreferences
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
import org.json.JSONException
import org.json.JSONObject

/** App preferences and cloud helpers. */
object SessionUtils {
    /** The app's preferences ("actiscope"). */
    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences = context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)

    /** The paired participant code (katilimciKod), or "". */
    @JvmStatic
    fun getParticipantCode(context: Context): String = getPrefs(context).getString("katilimciKod", "") ?: ""

    /** The cloud API root (bulutKok) followed by "/" and [path]. */
    @JvmStatic
    fun buildCloudUrl(context: Context, path: String): String =
        (getPrefs(context).getString("bulutKok", "https://cloud.example/api") ?: "https://cloud.example/api") + "/" + path

    /** The cloud access token (bulutJeton), or "" when none is set; requests send it as a Bearer token. */
    @JvmStatic
    fun getCloudToken(context: Context): String = getPrefs(context).getString("bulutJeton", "") ?: ""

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
}
