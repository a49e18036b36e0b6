/*
 * Shares a finished recording through the system chooser, first as a PNG card and, if that fails,
 * as plain text. The card is rendered from the session's stats and track on the IO dispatcher. It
 * is written to the app cache and sent through a FileProvider content URI with read permission.
 * Any exception on that path except coroutine cancellation falls through to a text share built
 * from the duration and the distance, and a failure to start that chooser is swallowed as well.
 */
package app.route

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import app.recording.RecordingSession
import app.route.TrackingScreens.formatDuration
import app.util.AppUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Etkinliği önce görsel olarak paylaşır; görsel yolu başarısız olursa
 * salt metin paylaşımına düşer.
 */
internal suspend fun shareActivity(recording: RecordingSession, context: Context, activityTitle: String?) {
    try {
        val bitmap = withContext(Dispatchers.IO) { createShareBitmap(context, recording, activityTitle) }
        // The fixed name means each share overwrites the previous card in the cache directory.
        val file = File(context.cacheDir, "ActiScope-sonuc.png")
        withContext(Dispatchers.IO) { saveBitmapPng(file, bitmap) }
        // getUriForFile throws if the authority or the cache path is not configured for the
        // provider, and that exception sends control to the text fallback.
        val uri = FileProvider.getUriForFile(
            context, context.packageName + ".fileprovider", file
        )
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this grant the chosen app could not open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(send, AppUtils.translate("Aktiviteyi Paylaş")))
        return
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the calling coroutine stops here instead of falling through
        // to the text share.
        throw e
    } catch (_: Exception) {
        // Görsel yolu başarısız olursa metin paylaşımına düş.
    }

    val dur = formatDuration(recording.elapsedMs())
    val km = recording.haversineKm
    // The distance suffix is appended only when km is positive; otherwise the text holds just the
    // title and the duration.
    val text = "ActiScope — ${activityTitle}\n${dur}" +
        if (km > 0) String.format(" · %.2f km", km / 1000) else ""
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    try {
        context.startActivity(Intent.createChooser(send, AppUtils.translate("Aktiviteyi Paylaş")))
    } catch (_: Exception) {
        // Sessizce düşsün — paylaşım asla çökertmemeli.
    }
}

/** The finished activity as a share card: its stats and its GPS trail. */
internal fun createShareBitmap(context: Context, recording: RecordingSession, activityTitle: String?): Bitmap {
    // A stored calorie value of zero or less is treated as missing and replaced by an estimate
    // from steps, distance and elapsed time.
    val kcal = recording.calories.takeIf { it > 0.0 }
        ?: recording.estimateCalories(recording.totalSteps, recording.distanceM, recording.elapsedMs())
    // Zero step and max heart-rate counts are passed as null, distanceM is divided by 1000, and
    // the track is copied into a new list of latitude/longitude pairs.
    return createShareBitmap(
        context, activityTitle ?: "", formatDuration(recording.elapsedMs()), recording.totalSteps.takeIf { it > 0 },
        kcal, recording.distanceM / 1000, recording.averageBpm(), recording.maxHeartRate.takeIf { it > 0 }, null,
        recording.difficulty, recording.enjoyment, ArrayList(recording.track.map { it.latitude to it.longitude }), true, null,
    )
}

/** Writes [bitmap] to [file] as PNG. */
internal fun saveBitmapPng(file: File, bitmap: Bitmap): Boolean =
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
