/*
 * Analyzes camera frames for a QR code by copying the luminance plane and decoding it with ZXing.
 * A text that does not match expectedText makes the analyzer post a ClearStateTask on the main
 * thread. An accepted text sets foundState and posts the callback with it on the main thread. Once
 * foundState is true, later frames are closed without decoding.
 */
package app.route

import android.content.Context
import androidx.camera.core.ImageProxy
import app.tasks.ClearStateTask
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

internal class QrCodeAnalyzer(
    private val reader: com.google.zxing.MultiFormatReader,
    private val expectedText: String?,
    private val context: Context,
    private val foundState: androidx.compose.runtime.MutableState<Boolean>,
    private val resultCallback: app.util.ResultCallback<String>,
    private val resultState: androidx.compose.runtime.MutableState<String?>
) : androidx.camera.core.ImageAnalysis.Analyzer {
    override fun analyze(proxy: ImageProxy) {
        if (foundState.value) {
            // The frame must be closed here, because this return happens before the try whose
            // finally closes it.
            proxy.close()
            return
        }
        try {
            val buffer = proxy.planes[0].buffer
            val rowStride = proxy.planes[0].rowStride
            val width = proxy.width
            val height = proxy.height
            val pixels = ByteArray(width * height)
            for (y in 0 until height) {
                // Rows can be padded past width. With width 640 and rowStride 704, row y starts at
                // y*704 in the buffer and fills bytes y*640 up to y*640+640 in pixels.
                buffer.position(y * rowStride)
                buffer.get(pixels, y * width, width)
            }
            val source = PlanarYUVLuminanceSource(
                pixels, width, height, 0, 0, width, height, false
            )
            val result = reader.decodeWithState(
                BinaryBitmap(HybridBinarizer(source))
            )
            val text = result.text
            if (text == null) return
            val expected = expectedText
            if (expected != null && text != expected) {
                // Returns without setting foundState, so scanning continues on later frames.
                ContextCompat.getMainExecutor(context).execute(ClearStateTask(8, resultState))
                return
            }
            foundState.value = true
            ContextCompat.getMainExecutor(context)
                .execute(app.runner.BackgroundTask(resultCallback, 7, text))
        } catch (_: com.google.zxing.NotFoundException) {
        } catch (e: Exception) {
            app.telemetry.TelemetryLogger.logError("qr çözüm: ${e.message}")
        } finally {
            // Runs on every exit, including both early returns. Closing the frame lets CameraX
            // deliver the next one.
            reader.reset()
            proxy.close()
        }
    }
}
