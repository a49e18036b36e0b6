package app.route

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Etkinliği önce görsel olarak paylaşır; görsel yolu başarısız olursa
 * salt metin paylaşımına düşer.
 */
internal suspend fun shareActivity(recording: RecordingSession, context: Context, activityTitle: String?) {
    try {
        val bitmap = withContext(Dispatchers.IO) { createShareBitmap(context, recording, activityTitle) }
        // The file name is fixed, so each share overwrites the previous image in the cache.
        val file = File(context.cacheDir, "ActiScope-sonuc.png")
        withContext(Dispatchers.IO) { saveBitmapPng(file, bitmap) }
        // The authority must match the app's FileProvider declaration, or this throws and the text
        // share is used.
        val uri = FileProvider.getUriForFile(
            context, file, context.packageName + ".fileprovider"
        )
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(send, AppUtils.translate("Aktiviteyi Paylaş")))
        // Returning here skips the text fallback.
        return
    } catch (_: Exception) {
        // Görsel yolu başarısız olursa metin paylaşımına düş.
    }

    val dur = formatDuration(recording.elapsedMs())
    val km = recording.haversineKm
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
