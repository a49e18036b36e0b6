package app.recording

/** A heart-rate band found by a scan, or reconnected by its saved address. */
class DetectedSensor(val address: String, val name: String?)
