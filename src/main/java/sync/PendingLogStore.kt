package sync

import android.content.Context
import app.telemetry.UploadQueue

/** The upload queue's count under the name the unsent-sessions card reads. */
object PendingLogStore {
    /**
     * This asks UploadQueue afresh on every call.
     */
    fun count(context: Context): Int = UploadQueue.pendingCount(context)
}
