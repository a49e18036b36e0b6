package app.recording

import android.content.Context

/** The Bluetooth heart-rate band that the user wears. */
class DeviceInfo(val context: Context) {
    var sensor: DetectedSensor? = null
    var scanning = false
    var onStateChanged: (() -> Unit)? = null

    /** Live heart rate (bpm), the connected band's name and serial; null while none is connected. */
    var heartRate: Int? = null
    var name: String? = null
    var serial: String? = null
    /** The band's kind: "optik" for a wrist (optical) sensor, otherwise a chest strap. */
    var sensorType: String? = null
    /** The connected band is not the one assigned to the participant. */
    var serialMismatch = false
    /** A training is running: the band cannot be changed. */
    var trainingActive = false
    /** Bands connected before, and a found band whose serial did not match the assignment. */
    var knownBands: List<DetectedSensor> = emptyList()
    var mismatchedBand: DetectedSensor? = null

    fun setActive(active: Boolean) {
        scanning = active
    }

    fun connect(band: DetectedSensor, force: Boolean): Unit = TODO("issue 7: connect to the band")

    fun forget(): Unit = TODO("issue 7: forget the saved band")
}
