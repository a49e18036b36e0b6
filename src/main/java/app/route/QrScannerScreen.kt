/*
 * Shows a full-screen black QR scanner: ScanContent builds a decoder and a worker thread, and
 * ScanSurface does the scanning with them. ScanSurface gets okundu as its result callback and
 * vazgec as its cancel callback. The decoder, the executor and the two state holders are
 * remembered, so recomposition reuses them. The executor is shut down when the screen leaves
 * composition.
 */
package app.route

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import java.util.concurrent.Executors

@Composable
fun ScanContent(
    prompt: String?,
    okundu: (String) -> Unit,
    vazgec: () -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Passed to ScanSurface as shared state, starting as no result and not scanning.
    val lastResult = remember { mutableStateOf<String?>(null) }
    val scanning = remember { mutableStateOf(false) }

    // The hints limit decoding to QR codes, and TRY_HARDER trades speed for a better chance of
    // reading each image.
    val reader = remember {
        MultiFormatReader().apply {
            setHints(mapOf(
                DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                DecodeHintType.TRY_HARDER to true))
        }
    }
    // With a single thread, the work handed to it runs one task after another.
    val executor = remember { Executors.newSingleThreadExecutor() }

    // The analyzer thread is released when the screen leaves composition
    DisposableEffect(Unit) {
        onDispose { executor.shutdown() }
    }

    Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
        ScanSurface(
            context = context,
            executor = executor,
            reader = reader,
            prompt = prompt,
            onResult = okundu,
            lifecycleOwner = lifecycleOwner,
            onCancel = vazgec,
            lastResult = lastResult,
            scanning = scanning
        )
    }

}
