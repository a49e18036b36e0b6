package app.effects

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.route.CompassSensorListener
import java.util.concurrent.ExecutorService

/**
 * Kind 6 (EffectAction kind 0): the effect's background executor (the QR scanner's frame analysis)
 * is shut down when it leaves the screen.
 */
class DisposableLocationEffect(
    private val scope: DisposableEffectScope,
    private val executor: ExecutorService,
    private val context: Context,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        executor.shutdown()
    }
}

/** Kind 6 (EffectAction kind 4): the compass stops listening to the rotation sensor. */
class DisposableSensorEffect(private val kind: Int, private val compass: CompassSensorListener) : DisposableEffectResult {
    override fun dispose() {
        compass.sensorManager.unregisterListener(compass)
    }
}
