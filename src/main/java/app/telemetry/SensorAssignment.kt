package app.telemetry

import android.content.Context
import app.actiscope.util.SessionUtils

/** The number of the sensor assigned to the participant, as the profile stores it. */
object SensorAssignment {
    /**
     * A missing or non-numeric stored value gives null rather than throwing.
     */
    fun sensorNumber(context: Context): Int? = SessionUtils.getPrefs(context).getString("sensorNo", null)?.toIntOrNull()
}
