/*
 * Once the camera provider future completes, attaches a back-camera preview and a QR-scanning
 * analyzer to the given lifecycle. The analyzer runs on analysisExecutor and receives the reader,
 * expected text and state objects unchanged. Any failure, including one from the future, is only
 * logged.
 */
package app.route

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import app.telemetry.TelemetryLogger
import com.google.common.util.concurrent.ListenableFuture

internal class CameraAnalysisTask(
    private val providerFuture: ListenableFuture<ProcessCameraProvider>,
    private val analysisExecutor: java.util.concurrent.ExecutorService,
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView,
    private val reader: com.google.zxing.MultiFormatReader,
    private val expectedText: String?,
    private val context: Context,
    private val flagState: androidx.compose.runtime.MutableState<Boolean>,
    private val resultCallback: app.util.ResultCallback<String>,
    private val resultState: androidx.compose.runtime.MutableState<String?>
) : Runnable {
    override fun run() {
        try {
            val provider = providerFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            // Keep-only-latest drops frames that arrive while the analyzer still holds one, so
            // decoding never falls behind the live image.
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(
                    ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
                )
                .build()
            analysis.setAnalyzer(
                analysisExecutor,
                QrCodeAnalyzer(
                    reader, expectedText, context,
                    flagState, resultCallback, resultState
                )
            )
            // Clears any earlier bindings first, so only this preview and analysis are bound to
            // the camera.
            provider.unbindAll()
            provider.bindToLifecycle(
                lifecycleOwner,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview,
                analysis
            )
        } catch (e: Exception) {
            TelemetryLogger.logError("qr kamera: ${e.message}")
        }
    }
}
