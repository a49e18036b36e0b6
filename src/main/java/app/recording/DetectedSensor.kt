package app.recording

/** A heart-rate band found by a scan. */
class DetectedSensor(val address: String, val name: String?)
