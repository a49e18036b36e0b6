/*
 * A Runnable whose run method branches on kind and casts first and second to whatever that branch
 * needs. Kinds 2 and 4 POST a JSON string to a cloud URL, kind 3 queues a telemetry entry and may
 * start a flush, kind 5 updates a device, kind 6 zooms a map, kind 7 calls a string callback, and
 * any other kind delivers a font. The only shared state it touches is TelemetryLogger's pending
 * list and executor. Callers must pair each kind with matching argument types, because a mismatch
 * throws ClassCastException inside run.
 */
package app.runner

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat.FontCallback
import app.recording.DetectedSensor
import app.recording.DeviceInfo
import app.recording.RecordingSession
import telemetry.FlushTask
import app.telemetry.TelemetryLogger
import app.actiscope.util.SessionUtils
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

// Runs one of several deferred actions, selected by kind.
class BackgroundTask(val first: Any?, val kind: Int, val second: Any?) : Runnable {

    /**
     * Puts the payload in first and the context in second under kind 2, which is exactly the order
     * branch 2 casts them back.
     */
    constructor(context: Context, payload: String) : this(payload, 2, context)

    override fun run() {
        when (kind) {
            2 -> {
                val context = second as Context
                val payload = first as String
                try {
                    // Kinds 2 and 4 send the same request and differ only in where the context and
                    // payload come from.
                    val url = URL(SessionUtils.buildCloudUrl(context, "aks-canli"))
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"
                    connection.connectTimeout = 5000
                    connection.readTimeout = 8000
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    val token = SessionUtils.getLiveToken(context)
                    // When the token is empty, the request is still sent, just without an
                    // Authorization header.
                    if (token.isNotEmpty()) {
                        connection.setRequestProperty("Authorization", "Bearer $token")
                    }
                    try {
                        val stream = connection.outputStream
                        stream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
                        // Reading responseCode makes the connection send the request and wait for
                        // the reply, and the code itself is discarded.
                        connection.responseCode
                    } finally {
                        // The finally block disconnects even when the write or read throws, and
                        // that exception is then swallowed by the outer catch.
                        connection.disconnect()
                    }
                } catch (e: Exception) {
                    // send failures are ignored
                }
            }

            3 -> {
                TelemetryLogger.pendingLogs.add(first as JSONObject)
                // Flushes on the string "hata", compared case-sensitively, or once the list holds
                // five entries. For example, four pending plus this one makes five, which queues
                // FlushTask(2).
                if ((second as String).equals("hata") || TelemetryLogger.pendingLogs.size >= 5) {
                    TelemetryLogger.executor.execute(FlushTask(2))
                }
            }

            4 -> {
                val session = (first as RecordingSession)
                val payload = second as String
                try {
                    // The context comes from the session here rather than from a separate
                    // argument.
                    val url = URL(SessionUtils.buildCloudUrl(session.context, "aks-canli"))
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"
                    connection.connectTimeout = 5000
                    connection.readTimeout = 8000
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    val token = SessionUtils.getLiveToken(session.context)
                    if (token.isNotEmpty()) {
                        connection.setRequestProperty("Authorization", "Bearer $token")
                    }
                    try {
                        val stream = connection.outputStream
                        stream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
                        connection.responseCode
                    } finally {
                        connection.disconnect()
                    }
                } catch (e: Exception) {
                    // send failures are ignored
                }
            }

            5 -> {
                val device = first as DeviceInfo
                // The device is deactivated and its sensor set before onStateChanged fires, so the
                // listener sees both new values.
                device.setActive(false)
                device.sensor = second as DetectedSensor
                device.onStateChanged?.invoke()
            }

            6 -> {
                // Zooms without animation and with 80 as the border argument to zoomToBoundingBox.
                val boundingBox = BoundingBox.fromGeoPoints(second as MutableList<GeoPoint?>?)
                (first as MapView).zoomToBoundingBox(boundingBox, false, 80)
            }

            7 -> {
                val callback = first as (String) -> Unit
                val content = second as String
                callback.invoke(content)
            }

            else -> {
                (first as FontCallback).onFontRetrieved(second as Typeface)
            }
        }
    }
}
