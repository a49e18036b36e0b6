/*
 * Polls a channel's live participants and publishes them into Compose state. run loops forever,
 * calling fetch on the IO dispatcher; fetch makes the HTTP request and turns each row into a
 * LiveParticipant with parse. On success the list is replaced and the time stamped. On any
 * exception only the label changes. The loop ends only through coroutine cancellation.
 */
package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import app.actiscope.util.SessionUtils
import app.telemetry.LiveParticipant
import app.util.AppUtils
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Kanalın canlı konumlarını `aks-canli`dan çeker (10 sn'de bir) ve listeye yazar. */
object ParticipantPoller {
    /** Runs until cancelled. A failed poll keeps the last list and says so in the label. */
    suspend fun run(
        configured: Boolean,
        channel: String,
        updatedAtLabel: MutableState<String>,
        ctx: Context,
        participants: MutableState<List<LiveParticipant>>,
    ) {
        // When not configured it returns at once and leaves the list and the label untouched.
        if (!configured) return
        while (true) {
            val list = withContext(Dispatchers.IO) {
                try {
                    fetch(ctx, channel)
                } catch (e: Exception) {
                    null
                }
            }
            if (list != null) {
                participants.value = list
                updatedAtLabel.value = AppUtils.translate("Güncellendi") + " " +
                    SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
            } else {
                updatedAtLabel.value = AppUtils.translate("Bağlantı yok — yeniden denenecek")
            }
            // The wait comes after each attempt, so polls are 10 s apart plus the time each
            // request takes.
            delay(10_000L)
        }
    }

    /** GET `aks-canli?kanal=…` → the `katilimcilar` of the reply. */
    fun fetch(ctx: Context, channel: String): List<LiveParticipant> {
        // The channel is URL-encoded. For example, "SAHA 2" becomes "SAHA+2".
        val url = URL(SessionUtils.buildCloudUrl(ctx, "aks-canli") + "?kanal=" + URLEncoder.encode(channel, "UTF-8"))
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 5000
        connection.readTimeout = 8000
        val token = SessionUtils.getLiveToken(ctx)
        // The bearer header is sent only when a token is stored. An empty token sends the request
        // without one.
        if (token.isNotEmpty()) connection.setRequestProperty("Authorization", "Bearer $token")
        try {
            val code = connection.responseCode
            // A non-2xx status is thrown as an IOException, so run handles it like a network
            // error.
            if (code !in 200..299) throw java.io.IOException("HTTP $code")
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            // A reply without "katilimcilar" gives an empty list. run still treats this as success
            // and clears the shown rows.
            val rows = JSONObject(body).optJSONArray("katilimcilar") ?: return emptyList()
            return (0 until rows.length()).map { parse(rows.getJSONObject(it)) }
        } finally {
            // Runs on both success and throw, so the connection is released either way.
            connection.disconnect()
        }
    }

    /** One row of the feed; a missing or null key gives null (numbers: 0). */
    fun parse(o: JSONObject): LiveParticipant {
        // isNull is also true for an absent key, so missing and null both give null. A missing
        // code then becomes "".
        fun text(key: String): String? = if (o.isNull(key)) null else o.optString(key)
        return LiveParticipant(
            code = text("kod") ?: "",
            latitude = o.optDouble("enlem", 0.0),
            longitude = o.optDouble("boylam", 0.0),
            pulse = if (o.isNull("nabiz")) null else o.optInt("nabiz"),
            timestampMs = if (o.isNull("guncelMs")) null else o.optLong("guncelMs"),
            role = text("rol"),
            group = text("grup"),
            status = text("durum"),
            route = text("rota"),
            task = text("gorev"),
            taskNumber = o.optInt("gorevNo", 0),
            taskTotal = o.optInt("gorevToplam", 0),
            startMs = o.optLong("basMs", 0L),
        )
    }
}
