/*
 * Runs a countdown as a suspend function: it sets playing to true, plays one short tone, then
 * lowers the countdown state by one each second and finally calls onFinish.
 */
package app.route

import android.media.ToneGenerator
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CountdownTone(
    private val onFinish: () -> Unit,
    private val playing: MutableState<Boolean>,
    private val countdown: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        playing.value = true
        // runCatching swallows any failure in making or playing the tone, so the countdown still
        // runs.
        runCatching {
            val toneGenerator = ToneGenerator(5, 80)
            toneGenerator.startTone(28, 300)
            // Frees the generator once the tone has played
            Thread {
                Thread.sleep(300L)
                toneGenerator.release()
            }.start()
        }
        // A countdown already at zero or below skips the loop and finishes at once.
        while (countdown.value > 0) {
            delay(1000L)
            countdown.value = countdown.value - 1
        }
        onFinish.invoke()
    }
}
