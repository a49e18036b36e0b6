/*
 * Builds the camera capture screen as a composable function object: a full-screen preview, an
 * optional status message, a running-time badge while recording, and a bottom row with cancel and
 * capture buttons. The screen's state lives in MutableState holders that the caller passes in and
 * that the binder, cancel and capture actions share. Because the body reads these holders, the
 * screen recomposes when those actions change them. invoke either skips or runs the body.
 */
package app.route

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.RowScope
import app.util.AppUtils
import java.io.File

class CameraRecordScreen(
    val context: Context,
    val audioEnabled: Boolean,
    val videoEnabled: Boolean,
    val lifecycleOwner: LifecycleOwner,
    val videoCapture: VideoCapture<*>,
    val imageCapture: ImageCapture?,
    val statusText: MutableState<String?>,
    val recording: MutableState<Boolean>,
    val durationSec: MutableState<Int>,
    val onResult: (File) -> Unit,
    val maxDuration: Int,
    val recorder: Recorder,
    val outputPath: MutableState<Recording?>,
    val errorText: MutableState<File?>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A composable lambda runs at runtime as (Composer, Int) -> Unit
            @Suppress("UNCHECKED_CAST")
            (body as (Composer, Int) -> Unit)(composer, 1)
        }
    }

    private val body: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize()) {
            val factory = remember { ViewFactory(3) }
            // Keyed on the camera inputs, so the binder is rebuilt only when one of them changes,
            // not on every recomposition such as each duration tick. audioEnabled goes into the
            // position CameraBinder names front.
            val update = remember(context, audioEnabled, videoEnabled, lifecycleOwner, videoCapture, imageCapture) {
                CameraBinder(context, audioEnabled, videoEnabled, lifecycleOwner, videoCapture, imageCapture, statusText)
            }
            AndroidView(factory = factory, modifier = Modifier.fillMaxSize(), update = update)
            // Reading statusText here shows a message set by the binder or the capture action over
            // the preview; null hides it.
            val status = statusText.value
            if (status != null) {
                Text(status, modifier = Modifier.align(Alignment.Center).padding(20.dp), color = Color.White)
            }
            // The badge is shown only while the shared recording flag is true, with durationSec as
            // the seconds count, so it follows both states.
            if (recording.value) {
                Text(
                    "\u25CF ${durationSec.value} sn",
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 40.dp)
                        .background(Color.Black.copy(alpha = 0.5f), MaterialTheme.shapes.small)
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    color = Color.Red,
                    fontSize = 18.sp,
                )
            }
            Row(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 36.dp),
                horizontalArrangement = Arrangement.spacedBy(40.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Remembered on onResult only; outputPath is passed as the holder, not its value,
                // so the same action sees whatever recording it holds at click time.
                val onCancel = remember(onResult) { CallbackAction(onResult, outputPath, 0) }
                OutlinedButton(onClick = onCancel, content = RecordLambdas.buttonLabel)
                val onCapture = remember(videoEnabled, context, maxDuration, recorder, imageCapture) {
                    CaptureAction(videoEnabled, context, maxDuration, recorder, imageCapture, recording, outputPath, durationSec, errorText, statusText)
                }
                // The container is red while recording and white otherwise, and ButtonContent kind
                // 0 draws in white or black from the same flag, so the symbol stays readable.
                Button(
                    onClick = { onCapture() },
                    shape = MaterialTheme.shapes.extraLarge,
                    colors = ButtonDefaults.buttonColors(containerColor = if (recording.value) Color.Red else Color.White),
                ) {
                    // Called with changed 0, so ButtonContent never skips and redraws from the
                    // current recording value.
                    ButtonContent(0, recording, videoEnabled)(this, currentComposer, 0)
                }
            }
        }
    }
}

// The names and shapes this screen calls its parts by.

/** The preview's update: binds the camera ([front] side, [video] or photo) once the view exists. */
@Suppress("UNCHECKED_CAST")
private fun CameraBinder(
    context: Context, front: Boolean, video: Boolean, owner: LifecycleOwner, videoCapture: VideoCapture<*>,
    imageCapture: ImageCapture?, status: MutableState<String?>,
): (PreviewView) -> Unit {
    // imageCapture is asserted non-null with !!, so building the binder with a null ImageCapture
    // throws a NullPointerException during composition; the VideoCapture cast is unchecked.
    val binder = CameraPreviewBinder(context, front, video, owner, videoCapture as VideoCapture<Recorder>, imageCapture!!, status)
    return { binder(it) }
}

/** Cancel (StopOrFileAction kind 0): stops a running recording, then reports no file. */
private fun CallbackAction(onResult: (File) -> Unit, recording: MutableState<Recording?>, kind: Int): () -> Unit {
    val action = StopOrFileAction(onResult, recording, kind)
    return { action() }
}

/**
 * Kept in an object, so the button gets the same label lambda instance on every recomposition.
 */
private object RecordLambdas {
    val buttonLabel: @Composable RowScope.() -> Unit = { Text(AppUtils.translate("Vazgeç"), color = Color.White) }
}
