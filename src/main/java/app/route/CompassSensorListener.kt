package app.route

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs

class CompassSensorListener(
    context: Context,
) : SensorEventListener {
    val sensorManager = context.getSystemService("sensor") as SensorManager
    val rotationMatrix = FloatArray(9)
    val orientationAngles = FloatArray(3)

    /**
     * Volatile so that a read from another thread sees the latest reading.
     */
    @Volatile
    var lastAzimuthDegrees: Double? = null

    var onRotationChanged: (() -> Any?)? = null

    /** Listens to the rotation-vector sensor (SENSOR_DELAY_UI); [onChange] runs on each change above 2°. */
    fun start(onChange: () -> Any?) {
        onRotationChanged = onChange
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun stop() {
        sensorManager.unregisterListener(this)
        onRotationChanged = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Only rotation vector events are handled
        if (event.sensor.type != 11) return

        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        val azimuthRadians = orientationAngles[0].toDouble()
        // getOrientation gives azimuth in -180..180 degrees, and this shifts it into 0..360. For
        // example, -90 becomes 270.
        val azimuthDegrees = (Math.toDegrees(azimuthRadians) + 360.0) % 360.0
        val previousAzimuth = lastAzimuthDegrees

        // Fires on the first reading, or when it is over 2° from the last one reported, so jitter is
        // ignored. A step across north, such as 359 to 1, counts as 358.
        if (
            previousAzimuth == null ||
            abs(azimuthDegrees - previousAzimuth) > 2.0
        ) {
            lastAzimuthDegrees = azimuthDegrees
            onRotationChanged?.invoke()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
