package app.recording

import android.content.Context

/** The Bluetooth heart-rate band that the user wears. */
class DeviceInfo(val context: Context) {
    var sensor: DetectedSensor? = null
    var scanning = false
    var onStateChanged: (() -> Unit)? = null

    /** Live heart rate (bpm) of the connected band; null while none arrives. */
    var heartRate: Double? = null

    fun setActive(active: Boolean) {
        scanning = active
    }

    fun connect(band: DetectedSensor, force: Boolean): Unit = TODO("issue 7: connect to the band")
}
