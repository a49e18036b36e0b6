/*
 * Once the camera provider is ready, binds a preview plus either video or still capture to the
 * chosen front or back camera. useFrontCamera picks the camera and videoMode picks which capture
 * use case goes with the preview. On failure, a translated message is shown through errorMessage
 * and the error is logged.
 */
package app.route

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import app.telemetry.TelemetryLogger
import app.util.AppUtils
import com.google.common.util.concurrent.ListenableFuture

internal class CameraStartTask(
    private val providerFuture: ListenableFuture<ProcessCameraProvider>,
    private val useFrontCamera: Boolean,
    private val videoMode: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val videoCapture: VideoCapture<*>,
    private val imageCapture: ImageCapture,
    private val previewView: PreviewView,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>
) : Runnable {
    override fun run() {
        try {
            val provider = providerFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val selector =
                if (useFrontCamera) CameraSelector.DEFAULT_FRONT_CAMERA
                else CameraSelector.DEFAULT_BACK_CAMERA
            // Unbinding first keeps only one capture use case bound, so switching mode or camera
            // replaces the earlier setup.
            provider.unbindAll()
            if (videoMode) {
                provider.bindToLifecycle(lifecycleOwner, selector, preview, videoCapture)
            } else {
                provider.bindToLifecycle(lifecycleOwner, selector, preview, imageCapture)
            }
        } catch (e: Exception) {
            // A null exception message adds nothing after the translated prefix.
            errorMessage.value =
                AppUtils.translate("Kamera açılamadı: ") + (e.message ?: "")
            TelemetryLogger.logError("kamera: ${e.message}")
        }
    }
}
