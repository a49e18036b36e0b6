@file:JvmName("RouteScreens")
@file:JvmMultifileClass

package app.route

import android.content.Context
import android.media.MediaPlayer
import androidx.activity.result.ActivityResultLauncher
import android.media.MediaRecorder
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.recording.RecordingSession
import app.util.AppUtils.Companion.translate as tr
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A capture step waiting for its screen: a [CameraRequest] (foto, selfie, video) or an
 * [AudioRecorder] (ses). The route player holds it while the camera or microphone screen is open.
 */
interface PendingCapture

/** The pending capture of a step of [kind]; a video is capped at 20 s (or the step's shorter time). */
fun PendingCapture(kind: String, maxSeconds: Int?, frontCamera: Boolean): PendingCapture =
    if (kind == "ses") AudioRecorder() else CameraRequest(min(20, maxSeconds ?: 20), kind == "video", frontCamera)

/** PreviewToggleCallback's name for [requestPermissionsThen]: the camera (and microphone) first, then [action]. */
fun requestPermissions(
    launcher: ActivityResultLauncher<Array<String>>, context: Context, pendingAction: MutableState<(() -> Unit)?>,
    withAudio: Boolean, action: () -> Unit,
) = requestPermissionsThen(launcher, context, pendingAction, withAudio, action)

/**
 * The camera or microphone screen of the capture steps, in place of the route's page. The kept
 * file goes with the session and completes the step ([ImageFileHandler] for the camera,
 * [UploadRecordingCallback] for the audio answer); back or "Vazgeç" leaves the step open.
 */
@Composable
fun CaptureScreen(
    capture: PendingCapture, scope: CoroutineScope, pendingCapture: MutableState<PendingCapture?>, tasks: List<Task>,
    taskIndex: MutableState<Int>, stepIndex: MutableState<Int>, session: RecordingSession, errorMessage: MutableState<String?>,
    statusMessage: MutableState<String?>, program: AksProgram, hintsUsed: MutableState<Int>, score: MutableState<Int>,
    scoreDialog: MutableState<Pair<Int, Int>?>, startedTaskIndex: MutableState<Int>, taskSeconds: MutableState<Int>,
    taskDone: MutableState<Boolean>, arrivalConfirmed: MutableState<Boolean>,
) {
    // Intercepts system back while this screen is shown. Clearing the capture returns to the route
    // page without completing the step.
    BackHandler {
        pendingCapture.value = null
    }
    if (capture is CameraRequest) {
        // Keyed on the capture, so a new CameraRequest builds a new handler and recompositions
        // reuse the current one.
        val keep = remember(capture) {
            ImageFileHandler(capture, scope, pendingCapture, tasks, taskIndex, stepIndex, session, errorMessage, statusMessage, program,
                hintsUsed, score, scoreDialog, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
        }
        // RecorderContent's first flag is the video/photo switch, its second the front camera.
        RecorderContent(capture.video, capture.onCamera, capture.duration) { file: File? -> keep(file) }
    } else {
        // The callback's slot types are its compiled guesses; the values are the player's states.
        val error = remember { mutableStateOf<String?>(null) }
        // Remembered without keys, so the callback keeps the session and states from this branch's
        // first composition.
        @Suppress("UNCHECKED_CAST")
        val keep = remember {
            UploadRecordingCallback(session, tasks, taskIndex as MutableState<Boolean>, stepIndex as MutableState<RecordingSession?>,
                error, statusMessage as MutableState<AksProgram?>, program, hintsUsed as MutableState<Boolean>, score,
                scoreDialog as MutableState<Int>, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
        }
        // Closing clears the capture just as back does, so the route page returns.
        AudioAnswer(session, scope, keep, error) { pendingCapture.value = null }
    }
}

/**
 * The audio answer: "Kaydı Başlat" asks for the microphone (UiAction kind 3), counts 3-2-1 with a
 * beep (CountdownTone), then records (SessionTask kind 5) for at most 60 s (CountdownCoroutine).
 * The recording can be played (PlaybackAction 3), recorded again (4) or sent: it goes to the cloud
 * (SendAudioCoroutine) and is kept with the session ([keep]), which completes the step.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun AudioAnswer(session: RecordingSession, scope: CoroutineScope, keep: UploadRecordingCallback, error: MutableState<String?>, onClose: () -> Unit) {
    val context = LocalContext.current
    val recorder = remember { mutableStateOf<MediaRecorder?>(null) }
    val file = remember { mutableStateOf<File?>(null) }
    val recording = remember { mutableStateOf(false) }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val seconds = remember { mutableStateOf(0) }
    val countdown = remember { mutableStateOf(0) }
    val counting = remember { mutableStateOf(false) }
    val sending = remember { mutableStateOf(false) }
    // Holds the capture the permission request was made for. The launcher result starts a
    // countdown only while this is an AudioRecorder.
    val pending = remember { mutableStateOf<PendingCapture?>(null) }
    // Rebuilt on every composition, but from the remembered states, so every copy acts on the same
    // recorder and file.
    val start = SessionTask(context, error.untyped(), recorder.untyped(), file.untyped(), recording.untyped())
    // An empty result map counts as granted, because all is true when there are no entries.
    // pending is cleared either way, so a result arriving without a new request shows the error.
    val micLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (pending.value is AudioRecorder && granted.values.all { it }) {
            countdown.value = 3
        } else {
            error.value = tr("Kamera/mikrofon izni gerekli — Ayarlar'dan izin verin.")
        }
        pending.value = null
    }
    // Keyed on Unit, so the handle is created once and disposed only when the screen leaves
    // composition.
    DisposableEffect(Unit) { DisposableHandle(recorder, recording, player, 0) }
    // Keyed on the boolean rather than the number, so the ticks 3, 2, 1 don't restart the effect.
    // It starts once when the countdown becomes positive.
    LaunchedEffect(countdown.value > 0) {
        // counting goes false before start() runs, so the number disappears as recording begins.
        if (countdown.value > 0) CountdownTone({ counting.value = false; start() }, counting, countdown)(this)
    }
    // Restarts whenever recording flips, so the previous counter coroutine is cancelled at each
    // start and stop.
    LaunchedEffect(recording.value) { CountdownCoroutine(recording, seconds, recorder)(this) }
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Read once so the branch test and the send use the same file, and the non-null smart cast
        // holds.
        val recorded = file.value
        // Branch order matters. During the countdown only the number shows, even if an earlier
        // file exists.
        when {
            counting.value -> Text(countdown.value.toString(), fontSize = 48.sp)
            recording.value -> {
                Text("\u25CF ${seconds.value} sn", color = MaterialTheme.colorScheme.error, fontSize = 18.sp)
                // Kind 2 acts on the recorder states rather than the player.
                Button(onClick = PlaybackAction(recorder, recording, 2), modifier = Modifier.fillMaxWidth()) { Text(tr("■ Kaydı Durdur")) }
            }
            recorded != null -> {
                Text(tr("Kayıt hazır — dinleyebilir, beğenmezseniz tekrar kaydedebilirsiniz."), fontSize = 13.sp)
                OutlinedButton(onClick = PlaybackAction(player, file, 3), modifier = Modifier.fillMaxWidth()) { Text(tr("▶ Dinle")) }
                // The same handler that Vazgeç runs before closing.
                OutlinedButton(onClick = PlaybackAction(player, file, 4), modifier = Modifier.fillMaxWidth()) { Text(tr("Tekrar Kaydet")) }
                Button(onClick = {
                    sending.value = true
                    scope.launch {
                        // The session id is read at send time, not at composition.
                        SendAudioCoroutine(context, session.summary().id, file, sending)(this)
                        // `== true` keeps the screen open when keep returns false or null. The
                        // screen closes only after the send coroutine has returned.
                        if (keep(recorded) == true) onClose()
                    }
                }, enabled = !sending.value, modifier = Modifier.fillMaxWidth()) { Text(tr("Kaydı Gönder")) }
            }
            else -> {
                Text(tr("Kısa bir ses kaydı alın."), fontSize = 13.sp)
                // UiAction kind 3 sets pending before asking, so the grant result can tell this
                // request apart.
                Button(onClick = UiAction(micLauncher, 3, pending), modifier = Modifier.fillMaxWidth()) { Text(tr("🎙 Kaydı Başlat")) }
            }
        }
        // Shown under every branch, including during the countdown and recording.
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }
        // The recording is discarded through the re-record action before onClose, so nothing is
        // left in the states after leaving.
        TextButton(onClick = {
            PlaybackAction(player, file, 4)()
            onClose()
        }) { Text(tr("Vazgeç")) }
    }
}

/** SessionTask's merged kinds take their states untyped. */
@Suppress("UNCHECKED_CAST")
private fun MutableState<*>.untyped() = this as MutableState<Any?>
