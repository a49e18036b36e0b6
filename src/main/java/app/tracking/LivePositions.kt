package app.tracking

import android.content.Context
import app.actiscope.util.SessionUtils
import app.recording.RecordingSession
import app.runner.BackgroundTask
import java.util.concurrent.Executors
import org.json.JSONObject

// Canlı konum yayını: antrenörün ve kayıttaki katılımcının SON konumu `aks-canli`ya gider
// (geçmiş tutulmaz). Gönderimler sırayla, ana iş parçacığının dışında yapılır.
private val sender = Executors.newSingleThreadExecutor()

/** Antrenörün konumu: kanal [routeId], kod [name], grup [label]; BackgroundTask kind 2 ile. */
fun postTrainerLocation(
    context: Context,
    routeId: String,
    name: String,
    tMs: Long,
    latitude: Double,
    longitude: Double,
    label: String,
) {
    // Same keys as the participant payload, with role fixed to "antrenor" and the caller's
    // timestamp as guncelMs.
    val payload = JSONObject()
        .put("kod", name).put("kanal", routeId)
        .put("enlem", latitude).put("boylam", longitude).put("guncelMs", tMs)
        .put("rol", "antrenor").put("grup", label)
    // The shared single-thread executor sends posts one at a time in call order.
    sender.execute(BackgroundTask(context, payload.toString()))
}

/**
 * Kayıt sırasında katılımcının konumu (pref `canliPaylas`, varsayılan açık; kapalıysa hiçbir şey
 * gönderilmez). Kod, rol, grup ve kanal (`canliKanal`) profilden gelir; BackgroundTask kind 4 ile.
 */
fun postLivePosition(
    session: RecordingSession,
    latitude: Double,
    longitude: Double,
    pulse: Int?,
    status: String?,
    startMs: Long,
    route: String? = null,
    task: String? = null,
    taskNumber: Int = 0,
    taskTotal: Int = 0,
) {
    val prefs = SessionUtils.getPrefs(session.context)
    // Checked first, so with sharing off no payload is built or queued.
    if (!prefs.getBoolean("canliPaylas", true)) return
    // JSONObject.put with a null value removes the key, so a null pulse, status, route or task is
    // left out. guncelMs is the send time here, not a caller's.
    val payload = JSONObject()
        .put("kod", SessionUtils.getParticipantCode(session.context))
        .put("kanal", prefs.getString("canliKanal", null) ?: "SAHA")
        .put("enlem", latitude).put("boylam", longitude)
        .put("guncelMs", System.currentTimeMillis())
        .put("rol", SessionUtils.getRole(session.context))
        .put("grup", prefs.getString("grup", null) ?: "")
        .put("nabiz", pulse).put("durum", status)
        .put("rota", route).put("gorev", task)
        .put("gorevNo", taskNumber).put("gorevToplam", taskTotal).put("basMs", startMs)
    sender.execute(BackgroundTask(session, 4, payload.toString()))
}
