package app.i18n

import android.content.Context
import app.telemetry.UploadQueue

/** "Şimdi Gönder": the upload queue's send, under the name RetryCountLoader calls. */
fun uploadPendingLogs(context: Context): Int = UploadQueue.uploadPending(context)
