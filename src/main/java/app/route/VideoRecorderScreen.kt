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

    val outputPath = remember { mutableStateOf<File?>(null) }
    val isRecording = remember { mutableStateOf(false) }
    // Remembered once, so a later change of maxDuration does not reset a countdown in progress.
    val secondsLeft = remember { mutableStateOf(maxDuration) }
    val camera = remember { mutableStateOf<Camera?>(null) }

    val imageCapture = remember { ImageCapture.Builder().build() }
    // Recordings are captured at HD quality, and the recorder is remembered so videoCapture keeps
    // wrapping this same instance.
    val recorder = remember {
        Recorder.Builder()
            .setQualitySelector(QualitySelector.from(Quality.HD))
            .build()
    }
    val videoCapture = remember { VideoCapture.withOutput(recorder) }
    val activeRecording = remember { mutableStateOf<Recording?>(null) }

    // A running recording is stopped when the screen leaves composition
    DisposableEffect(Unit) {
        onDispose { activeRecording.value?.stop() }
    }

    // Once a file has been recorded, its preview replaces the camera
    val file = outputPath.value
    if (file != null) {
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
            RecordedPreview(audioEnabled, file, bittiginde, outputPath)
        }
        // Returning here also drops the timer effect below, so its coroutine is cancelled while
        // the preview is shown.
        return
    }

    // Preview + controls handled inside CameraPreview
    Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
        CameraPreview(
            context, videoEnabled, audioEnabled, lifecycleOwner, videoCapture, imageCapture, camera,
            isRecording, secondsLeft, bittiginde, maxDuration, recorder, activeRecording, outputPath
        )
    }

    // Keyed on isRecording, the timer restarts on every start or stop. After a stop, the loop
    // exits at once and nothing further is stopped.
    LaunchedEffect(isRecording.value) {
        recordingTimer(secondsLeft, isRecording, activeRecording)
    }

}

@Composable
fun VideoPlayback(file: File) {
    AndroidView(
        factory = { viewContext ->
            VideoView(viewContext).apply {
                setVideoPath(file.absolutePath)
                // Playback starts as soon as the view is created. The factory runs once, so
                // passing a different file later does not reload the view.
                start()
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
