/*
 * Provides one callback class whose behaviour is fixed by which constructor built it, recorded in
 * kind. Kind 0 receives a PreviewView and starts QR scanning. Kind 1 receives a route program and
 * either routes it to sensor verification, requests permissions, or hands it to the running
 * session. Kind 2 receives a permission result map and either resumes a pending program or starts
 * a session. Each branch reads only the lateinit fields its own constructor sets, because reading
 * an unset one throws.
 */
package app.route

import android.content.Context
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.recording.ActivityPhase
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.telemetry.TelemetryLogger
import app.ui.SessionStarter
import androidx.core.content.ContextCompat as ContextHelper
import app.route.AksProgram as RouteProgram
import app.util2.PermissionRequester
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class CameraFlowLambda : app.util.ResultCallback<Any?> {
    /**
     * 0, 1 or 2 according to the constructor used; invoke branches on it.
     */
    private val kind: Int
    private lateinit var context: Context
    private lateinit var owner: Any
    private lateinit var locationState: androidx.compose.runtime.MutableState<Any?>
    private lateinit var sessionState: androidx.compose.runtime.MutableState<Any?>
    private lateinit var routeState: Any
    private lateinit var permissionRequester: Any
    private lateinit var konumState: androidx.compose.runtime.MutableState<Any?>
    private lateinit var onPermissionDone: androidx.compose.runtime.MutableState<Any?>
    private lateinit var executor: java.util.concurrent.ExecutorService
    private lateinit var reader: com.google.zxing.MultiFormatReader
    private var expectedText: String? = null
    private lateinit var callback: app.util.ResultCallback<String>

    constructor(
        context: Context,
        executor: java.util.concurrent.ExecutorService,
        owner: LifecycleOwner,
        reader: com.google.zxing.MultiFormatReader,
        expectedText: String?,
        locationState: androidx.compose.runtime.MutableState<Any?>,
        callback: app.util.ResultCallback<String>,
        sessionState: androidx.compose.runtime.MutableState<Any?>
    ) {
        // Builds the scanning callback. Here locationState carries the found flag and sessionState
        // carries the scan result.
        kind = 0
        this.context = context
        this.executor = executor
        this.owner = owner
        this.reader = reader
        this.expectedText = expectedText
        this.locationState = locationState
        this.callback = callback
        this.sessionState = sessionState
    }

    constructor(
        session: app.recording.RecordingSession,
        context: Context,
        deviceInfo: app.recording.DeviceInfo,
        permissionRequester: app.util2.PermissionRequester,
        locationState: androidx.compose.runtime.MutableState<Any?>,
        sessionState: androidx.compose.runtime.MutableState<Any?>,
        konumState: androidx.compose.runtime.MutableState<Any?>,
        onPermissionDone: androidx.compose.runtime.MutableState<Any?>
    ) {
        // Builds the program-selection callback. routeState holds the DeviceInfo, and konumState
        // and onPermissionDone receive the chosen program.
        kind = 1
        this.owner = session
        this.context = context
        this.routeState = deviceInfo
        this.permissionRequester = permissionRequester
        this.locationState = locationState
        this.sessionState = sessionState
        this.konumState = konumState
        this.onPermissionDone = onPermissionDone
    }

    constructor(
        context: Context,
        session: app.recording.RecordingSession,
        locationState: androidx.compose.runtime.MutableState<Any?>,
        sessionState: androidx.compose.runtime.MutableState<Any?>,
        routeState: androidx.compose.runtime.MutableState<Any?>,
        permissionRequester: androidx.compose.runtime.MutableState<Any?>,
        konumState: androidx.compose.runtime.MutableState<Any?>,
        onPermissionDone: androidx.compose.runtime.MutableState<Any?>
    ) {
        // Builds the permission-result callback. routeState holds the pending program, and
        // permissionRequester is a state that takes that program once permission is granted.
        kind = 2
        this.context = context
        this.owner = session
        this.locationState = locationState
        this.sessionState = sessionState
        this.routeState = routeState
        this.permissionRequester = permissionRequester
        this.konumState = konumState
        this.onPermissionDone = onPermissionDone
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val view = value as PreviewView
                val future = androidx.camera.lifecycle.ProcessCameraProvider.getInstance(context)
                val task =
                    CameraAnalysisTask(
                        future,
                        executor,
                        owner as LifecycleOwner,
                        view,
                        reader,
                        expectedText,
                        context,
                        locationState as MutableState<Boolean>,
                        callback,
                        sessionState as MutableState<String?>
                    )
                // The task runs on the main thread only after the provider future completes, so
                // its blocking get returns at once.
                future.addListener(task, ContextHelper.getMainExecutor(context))
            }
            1 -> {
                val program = value as RouteProgram
                // Outside the KAYIT and DINLENME phases, a new program can start.
                if (locationState.value as ActivityPhase? != ActivityPhase.KAYIT &&
                    locationState.value as ActivityPhase? != ActivityPhase.DINLENME
                ) {
                    val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
                    // Mode 0 is private to the app. A missing date key never equals today's
                    // eight-digit stamp, so it counts as not verified.
                    val prefs = context.getSharedPreferences("actiscope", 0)
                    // Sensör doğrulaması bugün yapıldı mı
                    val verifiedToday = prefs.getString("sensorDogrulamaGunu", "") == today
                    // A device with a sensor that was not verified today sends the program to
                    // konumState. Otherwise the program is parked in onPermissionDone and location
                    // and notification permissions are requested.
                    if ((routeState as DeviceInfo).sensor != null && !verifiedToday) {
                        konumState.value = program
                    } else {
                        onPermissionDone.value = program
                        (permissionRequester as PermissionRequester).launch(
                            arrayOf(
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.POST_NOTIFICATIONS"
                            )
                        )
                    }
                } else {
                    // While in KAYIT or DINLENME, the program is published only if it matches the
                    // session's active program or no program is active.
                    val session = owner as RecordingSession
                    if (session.activeProgramId == program.programId || session.activeProgramId == null) {
                        sessionState.value = program
                    }
                }
            }
            else -> {
                val result = value as Map<String, Boolean>
                // Location counts as granted when either fine or coarse is granted; a missing key
                // counts as denied.
                locationState.value = result[android.Manifest.permission.ACCESS_FINE_LOCATION] ==
                    true
                ||
                result[android.Manifest.permission
                    .ACCESS_COARSE_LOCATION] == true
                val pendingState = routeState as MutableState<Any?>
                if (locationState.value == true) {
                    sessionState.value = null
                    val pending = pendingState.value
                    // A program left pending from an earlier request is passed on and cleared.
                    // Otherwise a session starts directly and onPermissionDone is set to true.
                    if (pending != null) {
                        pendingState.value = null
                        (permissionRequester as MutableState<Any?>).value = pending
                    } else {
                        SessionStarter.startSession(
                            context,
                            owner as RecordingSession,
                            StateSetter(19, konumState)
                        )
                        onPermissionDone.value = true
                    }
                } else {
                    // On denial the pending program is dropped, so a later grant cannot start it.
                    pendingState.value = null
                    TelemetryLogger.logInfo(
                        "konum izni reddedildi — rota başlatılamadı"
                    )
                }
            }
        }
        // Every branch returns Unit.
        return kotlin.Unit
    }
}
