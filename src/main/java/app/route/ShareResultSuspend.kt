/*
 * Builds a share image for a finished route and hands it to the system share sheet. The track
 * comes from the recording session, or from the route's tasks when the session has fewer than two
 * points. The card is drawn on the default dispatcher, saved as a PNG on the IO dispatcher, and
 * then offered through a FileProvider URI in a send intent. ShareResultSuspend wraps the suspend
 * function as a coroutine body.
 */
package app.route

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.recording.RecordingSession
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import android.graphics.Bitmap

/**
 * Paylaş akışı: sonuç PNG'sini oluşturur, önbellek dizinine yazar ve
 * FileProvider URI'si ile paylaşım intent'i başlatır.
 */
internal suspend fun shareResultSuspend(
    context: Context,
    route: AksProgram,
    session: RecordingSession,
    durationSec: Long,
    stepCount: Int?,
    distanceKm: Double?,
    speedKmh: Double?,
    calories: Int?,
    heartRate: Int?,
    activityType: Int,
    weightKg: Int?,
    heightCm: Int?,
    onShareText: String,
) {
    // Each recorded point yields a pair of its first two elements. A session with zero or one
    // point fails hasSessionTrack and uses the fallback below.
    val points = session.s.map { it[0] to it[1] }
    val hasSessionTrack = points.size >= 2
    // Without a usable session track, fall back to the route's points that have both coordinates.
    val fall = if (!hasSessionTrack) route.i.mapNotNull { p -> p.d?.let { lat -> p.e?.let { lat to it } } } else points
    // renderShareBitmap multiplies the duration by 1000 before formatting, so 90 seconds reach
    // formatDuration as 90000, and it divides its distance value by 1000, turning 1500 into 1.5.
    val bmp = withContext(Dispatchers.Default) {
        renderShareBitmap(
            context, route, durationSec,
            stepCount, distanceKm, speedKmh, calories, heartRate, activityType, weightKg, heightCm,
            fall, hasSessionTrack,
        )
    }
    // The file name is fixed, so each share overwrites the previous image in the cache directory.
    val file = File(context.cacheDir, "ActiScope-sonuc.png")
    withContext(Dispatchers.IO) {
        writeBitmapPng(file, bmp)
    }
    // The authority is the package name plus a suffix and must match the provider declared for the
    // app, or getUriForFile throws.
    val uri = FileProvider.getUriForFile(
        context,
        context.packageName + ".fileprovider",
        file,
    )
    val intent = Intent(Intent.ACTION_SEND).apply {
        setType("image/png")
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_TEXT, onShareText)
        // This grants the receiving app read access to the content URI; without it, the target
        // could not open the image.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(
        Intent.createChooser(
            intent,
            AppUtils.translate("Sonucumu Payla\u015f"),
        )
    )
}

/**
 * [shareResultSuspend] as the coroutine body that ShareRouteAction (Java, which cannot call a
 * suspend function) launches; the values in ShareRouteAction's order.
 */
class ShareResultSuspend(
    private val session: RecordingSession,
    private val route: AksProgram,
    private val context: Context,
    private val durationSec: Long,
    private val steps: Int?,
    private val calories: Double?,
    private val distanceMeters: Double?,
    private val averageHeartRate: Int?,
    private val maxHeartRate: Int?,
    private val score: Int,
    private val difficulty: Int?,
    private val enjoyment: Int?,
    private val text: String?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes the stored values straight through in declaration order and turns a null text into an
     * empty string.
     */
    override suspend fun invoke(scope: CoroutineScope) = shareResultSuspend(
        context, route, session, durationSec, steps, calories, distanceMeters,
        averageHeartRate, maxHeartRate, score, difficulty, enjoyment, text.orEmpty(),
    )
}

/** The share card (ShareCard.kt) of a route result: score only where the route scores. */
private fun renderShareBitmap(
    context: Context, route: AksProgram, durationSec: Long, steps: Int?, calories: Double?, distanceMeters: Double?,
    averageHeartRate: Int?, maxHeartRate: Int?, score: Int, difficulty: Int?, enjoyment: Int?,
    points: List<Pair<Double, Double>>, gpsTrail: Boolean,
): Bitmap = createShareBitmap(
    context, route.ad, TrackingScreens.formatDuration(durationSec * 1000), steps, calories, distanceMeters?.div(1000),
    averageHeartRate, maxHeartRate, score.takeIf { route.puanlama?.enabled != false }, difficulty, enjoyment,
    ArrayList(points), gpsTrail, null,
)

private fun writeBitmapPng(file: File, bitmap: Bitmap) = saveBitmapPng(file, bitmap)
/**
 * These private extensions rename fields: s is the session's routePoints, i is the route's
 * gorevler, and d and e are a task's latitude and longitude, either of which may be null.
 */
private val RecordingSession.s get() = routePoints
private val AksProgram.i get() = gorevler
private val Task.d get() = latitude
private val Task.e get() = longitude
