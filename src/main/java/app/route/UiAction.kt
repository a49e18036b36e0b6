/*
 * UiAction packs one of several UI side effects into a no-argument function. The kind value
 * selects the branch, and the two untyped constructor arguments are cast to whatever that branch
 * needs, so a mismatched kind fails with ClassCastException only when invoked.
 */
package app.route

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.recording.DetectedSensor
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.recording.Segment
import app.recording.ActivityPhase
import app.route.AksProgram as RouteModel
import java.io.File

internal class UiAction(private val a: Any?, private val kind: Int, private val b: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Deletes the file, then clears the state holding it.
            0 -> {
                (a as File).delete()
                (b as MutableState<Any?>).value = null
            }
            1 -> (b as (File) -> Unit).invoke(a as File)
            2 -> (a as (RouteModel) -> Unit).invoke(b as RouteModel)
            // Puts a new AudioRecorder into the state before launching the RECORD_AUDIO permission
            // request.
            3 -> {
                (b as MutableState<Any?>).value = AudioRecorder()
                (a as ActivityResultLauncher<Array<String>>).launch(arrayOf("android.permission.RECORD_AUDIO"))
            }
            4 -> {
                val g = a as RecordingSession
                // Açık kaydı kapatıp dinlenme segmentine geçer
                if (g.state == ActivityPhase.KAYIT) {
                    // One timestamp both closes the recorded segment and opens the rest segment,
                    // so no gap or overlap appears between them.
                    val currentTimeMillis = System.currentTimeMillis()
                    g.segments.add(Segment(g.segmentLabel, g.segmentStart, currentTimeMillis))
                    g.segmentLabel = "dinlenme"
                    g.segmentStart = currentTimeMillis
                    g.state = ActivityPhase.DINLENME
                    g.onPhaseChange?.invoke()
                }
                // The counter increments even when the session was not recording.
                val counter = b as MutableState<Int>
                counter.value = counter.value + 1
            }
            // Only the pair's first element, which must be a String, is stored.
            5 -> (b as MutableState<String>).value = (a as Pair<*, *>).first as String
            // Writes a fixed demo profile into the "actiscope" preferences with apply(), which
            // persists asynchronously, then passes the demo code to the callback.
            6 -> {
                val ctx = a as Context
                ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit()
                    .putBoolean("demoKip", true).putString("katilimciKod", "DEMO")
                    .putString("rol", "katilimci").putString("grup", "Demo")
                    .putInt("profilYas", 30).putBoolean("profilKadin", false)
                    .putFloat("profilKilo", 70f).putInt("profilBoy", 175)
                    .putBoolean("canliPaylas", false).apply()
                (b as (String) -> Unit).invoke("DEMO")
            }
            else -> (a as DeviceInfo).connect(b as DetectedSensor, false)
        }
    }
}
