package app.route

import android.content.Context
import app.actiscope.util.SessionUtils
import app.telemetry.TelemetryLogger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The popular routes of Keşfet: GET `aks-kesfet` → `{"rotalar": [{rotaId, ad, rumuz, gorev, begeni}]}`,
 * most liked first as the cloud sends them. Blocking: LoadPopularRoutesCoroutine runs it on the IO
 * dispatcher. A failed request gives an empty list (logged).
 */
class DiscoverFetcher(private val context: Context, completion: Continuation<*>?) {
    operator fun invoke(scope: CoroutineScope): List<PopularRoute> = try {
        val conn = SessionUtils.openCloud(context, "aks-kesfet", 20_000)
        try {
            // A non-2xx status throws into the outer catch, so it is logged and gives an empty
            // list like any network failure.
            if (conn.responseCode !in 200..299) throw java.io.IOException("HTTP ${conn.responseCode}")
            // A body without "rotalar" gives a null array and so an empty list. Malformed JSON
            // throws into the catch.
            val rows = JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optJSONArray("rotalar")
            (0 until (rows?.length() ?: 0)).map { i ->
                val o = rows!!.getJSONObject(i)
                // opt getters turn missing fields into "" or 0 instead of failing the whole list.
                PopulerRota(o.optString("rotaId"), o.optString("ad"), o.optString("rumuz"), o.optInt("gorev"), o.optInt("begeni"))
            }
        } finally {
            // Runs on every path, including a bad status or a parse error.
            conn.disconnect()
        }
    } catch (e: Exception) {
        TelemetryLogger.logError("keşfet: ${e.message}")
        emptyList()
    }
}
