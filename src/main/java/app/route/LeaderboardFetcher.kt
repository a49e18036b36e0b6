package app.route

import android.content.Context
import app.actiscope.util.SessionUtils
import app.telemetry.TelemetryLogger
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The ranking of a route: GET `aks-siralama?rota=<programId>` →
 * `{"siralama": [{"kod","puan","sure_ms"}]}`, best first as the cloud sends them. Blocking: submitScoreAndLoadRanking
 * runs it on the IO dispatcher. A failed request gives an empty list (logged).
 */
class LeaderboardFetcher(private val context: Context, private val route: AksProgram) :
    suspend (CoroutineScope) -> List<RankingEntry> {
    override suspend fun invoke(scope: CoroutineScope): List<RankingEntry> = try {
        // programId is URL-encoded so characters such as & or spaces stay inside the rota value.
        val conn = SessionUtils.openCloud(context, "aks-siralama?rota=" + URLEncoder.encode(route.programId, "UTF-8"), 20_000)
        try {
            // Any non-2xx status becomes an exception, so the catch below logs it and returns an
            // empty list.
            if (conn.responseCode !in 200..299) throw java.io.IOException("HTTP ${conn.responseCode}")
            // With no siralama array the range is 0 until 0, and no row is read.
            val rows = JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optJSONArray("siralama")
            (0 until (rows?.length() ?: 0)).map { i ->
                val o = rows!!.getJSONObject(i)
                // Missing fields give "", 0 and 0L instead of failing the row.
                RankingEntry(o.optString("kod"), o.optInt("puan"), o.optLong("sure_ms"))
            }
        } finally {
            // Runs for failed statuses too.
            conn.disconnect()
        }
    } catch (e: Exception) {
        // Parse errors land here as well as network errors.
        TelemetryLogger.logError("sıralama: ${e.message}")
        emptyList()
    }
}
