/*
 * Builds the QR scanning screen as a composable function object. It draws a full-screen camera
 * preview whose update lambda, from CameraFlowLambda, gets the executor, the ZXing reader and the
 * prompt. Over the preview it shows a fixed instruction at the top, an optional status message in
 * the center and a back button at the bottom. The found flag and the status text are MutableState
 * holders shared with that lambda, and the body reads statusText, so a message it sets appears at
 * once. ScanSurface runs the screen inside the current composition.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import app.util.AppUtils.Companion.translate
import androidx.compose.runtime.currentComposer
import com.google.zxing.MultiFormatReader
import java.util.concurrent.ExecutorService

class QrScanScreen(
    val context: Context,
    val executor: ExecutorService,
    val reader: MultiFormatReader,
    val prompt: String?,
    val listener: (String) -> Unit,
    val lifecycleOwner: LifecycleOwner,
    val onBack: () -> Unit,
    val lastResult: MutableState<Boolean>,
    val statusText: MutableState<String?>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // ScanSurface passes 0, and 0 and 3 = 0, not 2, so a call from there never skips.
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
            val factory = remember { ViewFactory(6) }
            // The update lambda is rebuilt only when one of these inputs changes; the two state
            // holders are not keys, so the first ones stay in use.
            val update = remember(context, executor, reader, prompt, listener, lifecycleOwner) {
                CameraFlowLambda(context, executor, lifecycleOwner, reader, prompt, lastResult as MutableState<Any?>, listener, statusText as MutableState<Any?>)
            }
            AndroidView(factory = factory, modifier = Modifier.fillMaxSize(), update = { update(it) })
            Text(
                translate("G\u00F6revdeki karekodu okutun"),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 50.dp)
                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(20.dp))
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                color = Color.White,
                fontSize = 14.sp,
            )
            val status = statusText.value
            // null hides the message; any text is shown in amber on a dark rounded background over
            // the preview.
            if (status != null) {
                Text(
                    status,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(10.dp))
                        .padding(10.dp),
                    color = Color(0xFFFFB74D),
                    fontSize = 13.sp,
                )
            }
            OutlinedButton(
                onClick = onBack,
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 36.dp),
                content = QrScanLambdas.buttonLabel,
            )
        }
    }
}

/** ScanContent's name for this screen: runs it in the caller's composition (the found flag and the status text in their places). */
@Composable
internal fun ScanSurface(
    context: Context, executor: ExecutorService, reader: MultiFormatReader, prompt: String?, onResult: (String) -> Unit,
    lifecycleOwner: LifecycleOwner, onCancel: () -> Unit, lastResult: MutableState<String?>, scanning: MutableState<Boolean>
) {
    // Arguments go by position: scanning becomes QrScanScreen's lastResult flag, and lastResult, a
    // String? holder, becomes its statusText overlay.
    QrScanScreen(context, executor, reader, prompt, onResult, lifecycleOwner, onCancel, scanning, lastResult)(currentComposer, 0)
}
