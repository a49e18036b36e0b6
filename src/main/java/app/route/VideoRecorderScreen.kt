/*
 * Records a photo or video from the camera, then shows what was captured so it can be kept or
 * retaken. RecorderContent owns the shared state (output file, recording flag, seconds left,
 * active recording) and hands it to the camera screen. While outputPath is null the camera is
 * shown; once it holds a file, RecordedPreview replaces the camera. A launched effect, keyed on
 * the recording flag, runs the countdown, and leaving composition stops any recording still
 * running. In RecordedPreview, retaking deletes the file and clears outputPath to bring the camera
 * back, and keeping hands the file on through StopOrFileAction.
 */
@file:JvmName("VideoRecorderScreen")

package app.route

import android.widget.VideoView
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import app.util.AppUtils
import java.io.File

@Composable
fun RecorderContent(
    audioEnabled: Boolean,
    videoEnabled: Boolean,
    maxDuration: Int,
    bittiginde: (File) -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Null while the camera is shown; setting a file switches the whole screen to the preview on
    // the next recomposition.
    val outputPath = remember { mutableStateOf<File?>(null) }
    val isRecording = remember { mutableStateOf(false) }
    // Starts at maxDuration and is counted down by recordingTimer. It is remembered without a key,
    // so a later change of maxDuration does not reset it.
    val secondsLeft = remember { mutableStateOf(maxDuration) }
    val camera = remember { mutableStateOf<String?>(null) }

    val imageCapture = remember { ImageCapture.Builder().build() }
    // The recorder asks for HD quality, and videoCapture wraps this same recorder. Both are
    // remembered, so recomposition keeps the same instances.
    val recorder = remember {
        Recorder.Builder()
            .setQualitySelector(QualitySelector.from(Quality.HD))
            .build()
    }
    val videoCapture = remember { VideoCapture.withOutput(recorder) }
    // Holds the recording in progress so that both the timer and the dispose handler can stop it.
    val activeRecording = remember { mutableStateOf<Recording?>(null) }

    // A running recording is stopped when the screen leaves composition
    DisposableEffect(Unit) {
        onDispose { activeRecording.value?.stop() }
    }

    // Once a file has been recorded, its preview replaces the camera
    val file = outputPath.value
    // The early return also skips the LaunchedEffect below, so it leaves composition and any
    // countdown coroutine is cancelled while the preview is shown.
    if (file != null) {
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
            RecordedPreview(audioEnabled, file, bittiginde, outputPath)
        }
        return
    }

    // Preview + controls handled inside CameraPreview
    Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
        CameraPreview(
            context, videoEnabled, audioEnabled, lifecycleOwner, videoCapture, imageCapture, camera,
            isRecording, secondsLeft, bittiginde, maxDuration, recorder, activeRecording, outputPath
        )
    }

    // Each change of the flag cancels the previous countdown and launches a new one. When the flag
    // is false, the loop does not run and nothing is stopped.
    LaunchedEffect(isRecording.value) {
        recordingTimer(secondsLeft, isRecording, activeRecording)
    }

}

/**
 * The factory runs only when the view is created, so the path is set and playback starts once; a
 * different file passed later does not update the view.
 */
@Composable
fun VideoPlayback(file: File) {
    AndroidView(
        factory = { viewContext ->
            VideoView(viewContext).apply {
                setVideoPath(file.absolutePath)
                start()
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}

/** Whether a video is being recorded (CaptureAction's tap: stop, or start a new one). */
fun isRecordingState(state: MutableState<Boolean>): Boolean = state.value

/**
 * The captured file: the photo, or the video playing, with "Tekrar Çek" (the file is dropped and
 * the camera comes back) and "Kullan" (StopOrFileAction kind 1 hands the file to [bittiginde]).
 */
@Composable
fun RecordedPreview(isVideo: Boolean, file: File, bittiginde: (File) -> Unit, outputPath: MutableState<File?>) {
    Box(Modifier.fillMaxSize()) {
        if (isVideo) {
            VideoPlayback(file)
        } else {
            // Decoded once per file. decodeFile yields null when the file cannot be read as an
            // image, and then only the caption is drawn.
            val photo = remember(file) { BitmapFactory.decodeFile(file.absolutePath) }
            if (photo != null) Image(photo.asImageBitmap(), null, Modifier.fillMaxSize())
            Text(AppUtils.translate("Fotoğraf çekildi"), Modifier.align(Alignment.TopCenter).padding(top = 40.dp), color = Color.White)
        }
        Row(Modifier.align(Alignment.BottomCenter).padding(bottom = 36.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            // Deleting the file and clearing outputPath sends RecorderContent back to the camera
            // branch.
            OutlinedButton(onClick = {
                file.delete()
                outputPath.value = null
            }) { Text(AppUtils.translate("Tekrar Çek"), color = Color.White) }
            // Remembered per callback and state holder, so recompositions reuse the same action
            // object.
            val keep = remember(bittiginde, outputPath) { StopOrFileAction(bittiginde, outputPath, 1) }
            Button(onClick = { keep() }) { Text(AppUtils.translate("Kullan")) }
        }
    }
}

/** The camera screen ([CameraRecordScreen]) under the name and argument order this file calls it by. */
@Composable
private fun CameraPreview(
    context: Context, front: Boolean, video: Boolean, lifecycleOwner: LifecycleOwner, videoCapture: VideoCapture<*>,
    imageCapture: ImageCapture, status: MutableState<String?>, isRecording: MutableState<Boolean>, secondsLeft: MutableState<Int>,
    bittiginde: (File) -> Unit, maxDuration: Int, recorder: Recorder, activeRecording: MutableState<Recording?>, outputPath: MutableState<File?>,
) = CameraRecordScreen(
    context, front, video, lifecycleOwner, videoCapture, imageCapture, status, isRecording, secondsLeft,
    bittiginde, maxDuration, recorder, activeRecording, outputPath,
)(currentComposer, 0)
