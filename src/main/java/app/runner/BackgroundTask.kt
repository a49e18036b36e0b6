package app.runner

import activity.RequestCodes
import activity.ResultData
import activity.ResultListener
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.LongSparseArray
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.room.E_2
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import audio.SourceState
import com.alperasci.actiscope.Uygulama.AnaActivity
import font.FontHolder
import future.CameraProviderFuture
import app.recording.DetectedSensor
import app.recording.DeviceInfo
import app.recording.RecordingSession
import sparse.SparseDispatcher
import sparse.SparseHost
import telemetry.FlushTask
import app.telemetry.TelemetryLogger
import app.actiscope.util.SessionUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random
import java.util.concurrent.CountDownLatch
import org.json.JSONObject
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

// Runs one of several deferred actions, selected by kind.
class BackgroundTask(val first: Any?, val kind: Int, val second: Any?) : Runnable {

    /**
     * Builds the kind 2 task: payload goes in first and the context in second, matching the casts
     * in run.
     */
    constructor(context: Context, payload: String) : this(payload, 2, context)

    override fun run() {
        when (kind) {
            0 -> {
                val context = first as ProfileInstallerInitializer
                context.javaClass
                // On API 28 and later the delay is posted through an asynchronous main-looper
                // handler; older versions use a plain Handler with the same delay.
                if (Build.VERSION.SDK_INT >= 28) {
                    // max(1000, 1) is 1000, so nextInt is 0 to 999 and the delay is 5000 to 5999
                    // ms, e.g. 437 gives 5437.
                    val nextInt = Random().nextInt(Math.max(1000, 1))
                    AsyncHandlers.createAsync(Looper.getMainLooper()).postDelayed(ContentSource(second as Context, 0), (nextInt + 5000).toLong())
                    return
                }
                val postDelayed = Handler(Looper.getMainLooper())
                val context2 = second
                val nextInt2 = Random().nextInt(Math.max(1000, 1))
                postDelayed.postDelayed(ContentSource(context2 as Context, 0), (nextInt2 + 5000).toLong())
            }

            1 -> {
                val constraintTrackingWorker = first as ConstraintTrackingWorker
                ConstraintTrackingWorker.c(constraintTrackingWorker, second as CameraProviderFuture)
            }

            2 -> {
                val context = second as Context
                val payload = first as String
                try {
                    val url = URL(SessionUtils.buildCloudUrl(context, "aks-canli"))
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"
                    // Connecting waits at most 5 s and each read at most 8 s before an exception
                    // ends the send.
                    connection.connectTimeout = 5000
                    connection.readTimeout = 8000
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    val token = SessionUtils.getLiveToken(context)
                    // The Authorization header is sent only when a token is present; otherwise the
                    // post goes out without it.
                    if (token.isNotEmpty()) {
                        connection.setRequestProperty("Authorization", "Bearer $token")
                    }
                    val stream = connection.outputStream
                    stream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
                    // Reading the response code makes the request complete; the code itself is not
                    // checked.
                    connection.responseCode
                    connection.disconnect()
                } catch (e: Exception) {
                    // send failures are ignored
                }
            }

            3 -> {
                TelemetryLogger.pendingLogs.add(first as JSONObject)
                // A flush is queued at once when second equals "hata", otherwise only once five or
                // more logs are pending.
                if ((second as String).equals("hata") || TelemetryLogger.pendingLogs.size >= 5) {
                    TelemetryLogger.executor.execute(FlushTask(2))
                }
            }

            4 -> {
                val session = (first as RecordingSession)
                val payload = second as String
                try {
                    // Same post as kind 2, with the context taken from the session.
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
                    val stream = connection.outputStream
                    stream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
                    connection.responseCode
                    connection.disconnect()
                } catch (e: Exception) {
                    // send failures are ignored
                }
            }

            5 -> {
                val device = first as DeviceInfo
                // The device is marked inactive and given its sensor before listeners run, so
                // onStateChanged sees both changes.
                device.setActive(false)
                device.sensor = second as DetectedSensor
                device.onStateChanged?.invoke()
            }

            6 -> {
                // Zooms without animation, keeping an 80-pixel border around the points.
                val boundingBox = BoundingBox.fromGeoPoints(second as MutableList<GeoPoint?>?)
                (first as MapView).zoomToBoundingBox(boundingBox, false, 80)
            }

            7 -> {
                val callback = first as (String) -> Unit
                val content = second as String
                callback.invoke(content)
            }

            8 -> {
                Threads.a(first as Runnable, second as CountDownLatch)
            }

            9 -> {
                DualSurfaceProcessor.g((first as DualSurfaceProcessor), second as SurfaceRequest)
            }

            10 -> {
                val processor = first as DualSurfaceProcessor
                DualSurfaceProcessor.f(processor, second as SurfaceOutput)
            }

            11 -> {
                val audioSource = first as AudioSource
                AudioSource.d(audioSource, second as BufferProvider)
            }

            12 -> {
                AudioSource.c(first as AudioSource.AudioSourceCallback, second as Throwable)
            }

            13 -> {
                AudioSource.f((first as AudioSource), second as SourceState)
            }

            14 -> {
                AudioSource.i((first as AudioSource), second as AudioSource.AudioSourceCallback)
            }

            15 -> {
                val task = first as Runnable
                val serialExecutor = second as E_2
                // The finally block makes the call on serialExecutor happen even when task throws.
                try {
                    task.run()
                } finally {
                    serialExecutor.a()
                }
            }

            16 -> {
                WorkerWrapper.a(first as WorkerWrapper, second as CameraProviderFuture)
            }

            17 -> {
                TimeLimiter.a(first as TimeLimiter, second as StartStopToken)
            }

            18 -> {
                ConstraintTracker.a(first as List<*>, second as ConstraintTracker)
            }

            19 -> {
                WorkForegroundRunnable.a(first as WorkForegroundRunnable, second as SettableFuture<Void?>)
            }

            20 -> {
                val activity = first as AnaActivity
                val data = second as ResultData
                // static read, result unused
                RequestCodes.code
                // The listener holds both data and the activity and is registered with that
                // activity's result registry.
                activity.resultRegistry.register(ResultListener(data, activity))
            }

            21 -> {
                SparseDispatcher.dispatch(first as SparseHost, second as LongSparseArray<*>)
            }

            else -> {
                (first as FontHolder).applyTypeface(second as Typeface)
            }
        }
    }
}
