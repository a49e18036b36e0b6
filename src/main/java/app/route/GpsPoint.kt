package app.route

/** A point of the recorded GPS track. */
class GpsPoint(val latitude: Double, val longitude: Double)
