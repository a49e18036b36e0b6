/*
 * Renders a share image that summarises a finished session from values captured at construction.
 * `SessionSaveCoroutine` is a suspend function object: invoking it passes those values to
 * `SessionSaveBitmap`. That helper computes the elapsed time at the moment of the call and
 * forwards everything by position to `app.route.createShareBitmap`. The untyped sample list is
 * cast to the pair type on the way through.
 */
package app.route

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import android.graphics.Bitmap
import app.route.AksProgram as Program

/**
 * Of the metrics, only `restingHeartRate` is non-null; the other metrics may be absent.
 */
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

    /**
     * The scope argument goes unused. The bitmap is built by non-suspending calls on the caller's
     * dispatcher and returned as `Any?`.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // `durationMillis` is divided by 1000 before it is passed on, so 90000.0 becomes 90.0.
        // Resting heart rate is dropped only when `scoring` exists with `enabled` false; a null
        // `scoring` still passes it.
        return SessionSaveBitmap.createShareBitmap(
            context             = context,
            sessionTitle        = request.title,
            totalTime           = SessionSaveBitmap.formatElapsed(startTime),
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

/**
 * Reads `ad`.
 */
private val Program.title get() = ad
/**
 * Reads `puanlama`.
 */
private val Program.scoring get() = puanlama

/** The share card's function under the argument names the call above uses; the values go on by position. */
private object SessionSaveBitmap {
    /** [startTime] is when the session started: the elapsed time is taken now. */
    fun formatElapsed(startTime: Long) = TrackingScreens.formatDuration(System.currentTimeMillis() - startTime)

    /**
     * Because of type erasure, the cast is not checked at runtime; a wrongly typed element fails
     * only when it is read. The final argument is passed as null.
     */
    @Suppress("UNCHECKED_CAST")
    fun createShareBitmap(
        context: Context, sessionTitle: String, totalTime: String, totalSteps: Int?, totalDistanceKm: Double?,
        totalDurationMin: Double?, maxHeartRate: Int?, averageHeartRate: Int?, restingHeartRate: Int?,
        minHeartRate: Int?, averageCadence: Int?, heartRateSamples: ArrayList<Any>, includeHeartRate: Boolean,
    ): Bitmap = app.route.createShareBitmap(
        context, sessionTitle, totalTime, totalSteps, totalDistanceKm, totalDurationMin, maxHeartRate, averageHeartRate,
        restingHeartRate, minHeartRate, averageCadence, heartRateSamples as ArrayList<Pair<Double, Double>>, includeHeartRate, null,
    )
}
