package app.telemetry

import androidx.work.ListenableWorker
import com.alperasci.actiscope.Ag.YuklemeIsi

/**
 * Arka plan yükleme işi: bekleyenleri gönderir, sonucu günlüğe yazar ve
 * kuyrukta kayıt kaldıysa yeniden denenmesini ister.
 */
suspend fun YuklemeIsi.runUploadJob(): ListenableWorker.Result {
    val context = applicationContext
    val giden = UploadQueue.uploadPending(context)
    // Counted after the upload, so it reflects only records still left in the queue.
    val bekleyen = UploadQueue.pendingCount(context)
    TelemetryLogger.logInfo("arka plan yükleme işi: $giden gitti, $bekleyen bekliyor")
    // Retries while any record remains, even if some were sent; only an empty queue succeeds.
    return if (bekleyen == 0) ListenableWorker.Result.success() else ListenableWorker.Result.retry()
}
