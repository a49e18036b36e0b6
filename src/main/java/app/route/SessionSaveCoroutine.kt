package app.route

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class SessionSaveCoroutine(
    private val context: Context,
    private val request: Program,
    private val startTime: Long,
    private val steps: Int?,
    private val distance: Double?,
    private val durationMillis: Double?,
    private val maxHeartRate: Int?,
    private val avgHeartRate: Int?,
    private val restingHeartRate: Int,
    private val minHeartRate: Int?,
    private val cadence: Int?,
    private val samples: ArrayList<Any>,
    private val includeSamples: Boolean,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The elapsed time is measured when invoke runs, not at construction. durationMillis is
        // divided by 1000, so 90000.0 becomes 90.0, and null stays null.
        return app.route.RouteScreens.createShareBitmap(
            context             = context,
            sessionTitle        = request.title,
            totalTime           = app.route.RouteScreens.formatElapsed(startTime),
            totalSteps          = steps,
            totalDistanceKm     = distance,
            totalDurationMin    = durationMillis?.div(1000),
            maxHeartRate        = maxHeartRate,
            averageHeartRate    = avgHeartRate,
            restingHeartRate    = if (request.scoring?.enabled == false) null else restingHeartRate,
            minHeartRate        = minHeartRate,
            averageCadence      = cadence,
            heartRateSamples    = samples,
            includeHeartRate    = includeSamples,
        )
    }
}
