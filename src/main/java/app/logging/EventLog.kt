package app.logging

import app.telemetry.TelemetryLogger

/** The route player's event log: one info record of the diagnostics log per event. */
object EventLog {
    /**
     * Each call writes exactly one info record.
     */
    @JvmStatic
    fun log(message: String) = TelemetryLogger.logInfo(message)
}
