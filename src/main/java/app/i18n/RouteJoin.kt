package app.i18n

import android.content.Context
import androidx.compose.runtime.MutableState
import app.actiscope.util.SessionUtils
import app.telemetry.ErrorResult
import app.telemetry.JoinResult
import app.telemetry.SuccessResult
import app.telemetry.TelemetryLogger
import app.util.AppUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Joins the route or test of an invite code at the cloud (POST `aks-katil` with the code and the
 * current participant code) and stores the pairing it answers: katilimciKod, rol, davetKodu, davetTest.
 */
fun submitParticipantCode(context: Context, code: String): JoinResult {
    // A blank code fails here, before any network call.
    if (code.isBlank()) return ErrorResult(AppUtils.translate("Kod boş."))
    val body = JSONObject().put("kod", code).put("katilimciKod", SessionUtils.getParticipantCode(context)).toString()
    val text = try {
        val conn = URL(SessionUtils.buildCloudUrl(context, "aks-katil")).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        // Either timeout, 8 s to connect or 10 s to read, raises an IOException and lands in the
        // catch below.
        conn.connectTimeout = 8_000
        conn.readTimeout = 10_000
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write(body.toByteArray()) }
        // A 404 is kept apart from other failures so the user is told to ask for a new code.
        if (conn.responseCode == 404) return ErrorResult(AppUtils.translate("Kod bulunamadı. Araştırmacınızdan yeni kod isteyin."))
        // Any other non-2xx status gets the same message as a body that is not JSON.
        if (conn.responseCode !in 200..299) return ErrorResult(AppUtils.translate("Profil okunamadı."))
        conn.inputStream.bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        TelemetryLogger.logError("katılım: ${e.message}")
        return ErrorResult(AppUtils.translate("İnternet bağlantısı gerekli. Wi-Fi ya da mobil veriyi açıp yeniden deneyin."))
    }
    val yanit = try { JSONObject(text) } catch (e: JSONException) { return ErrorResult(AppUtils.translate("Profil okunamadı.")) }
    val kod = yanit.optString("katilimciKod")
    // An empty or missing katilimciKod fails before anything is written, so the stored prefs stay
    // as they were.
    if (kod.isEmpty()) return ErrorResult(AppUtils.translate("Profil eksik (katılımcı kodu yok)."))
    // rol falls back to "katilimci" when the answer has none.
    val rol = yanit.optString("rol", "katilimci")
    // davetKodu stores the code exactly as it was passed in. apply writes asynchronously.
    SessionUtils.getPrefs(context).edit().putString("katilimciKod", kod).putString("rol", rol)
        .putString("davetKodu", code).putBoolean("davetTest", yanit.optBoolean("davetTest")).apply()
    TelemetryLogger.logInfo("rotaya katıldı")
    return SuccessResult(kod, rol)
}

/** Joins with a typed or scanned code: clears [loading], then passes the participant code on or shows the error. */
suspend fun joinActivity(
    context: Context, code: String, loading: MutableState<Boolean>, error: MutableState<String?>, onSuccess: (String) -> Unit
) {
    // The HTTP call runs on IO. The state updates after it run back on the caller's context.
    val result = withContext(Dispatchers.IO) { submitParticipantCode(context, code) }
    loading.value = false
    when (result) {
        is SuccessResult -> onSuccess(result.code)
        is ErrorResult -> error.value = result.message
    }
}
