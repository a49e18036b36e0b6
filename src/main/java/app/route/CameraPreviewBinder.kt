/*
 * Binds the camera preview when called as a one-argument function with a PreviewView. It gets the
 * ProcessCameraProvider future for the context and registers a CameraStartTask on it, which
 * receives the future, camera choice, mode, lifecycle owner, both capture use cases, the view and
 * the state holder. That task runs on the main executor once the provider is ready.
 */
package app.route

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

class CameraPreviewBinder(
    val context: Context,
    val isFrontCamera: Boolean,
    val isVideoMode: Boolean,
    val lifecycleOwner: LifecycleOwner,
    val videoCapture: VideoCapture<Recorder>,
    val imageCapture: ImageCapture,
    val cameraState: MutableState<String?>,
) : (Any?) -> Any? {
    override fun invoke(view: Any?): Any? {
        // Any argument that is not a PreviewView, including null, throws here before a provider is
        // requested.
        val previewView = view as PreviewView

        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        // Bind the camera once the provider is ready, on the main thread
        cameraProviderFuture.addListener(
            CameraStartTask(cameraProviderFuture, isFrontCamera, isVideoMode, lifecycleOwner, videoCapture, imageCapture, previewView, cameraState),
            ContextCompat.getMainExecutor(context),
        )

        // Returns at once, before the camera is bound, because binding happens later in
        // CameraStartTask.
        return Unit
    }
}
