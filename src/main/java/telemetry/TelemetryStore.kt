package telemetry

import android.content.Context
import app.telemetry.UploadQueue

/** The upload queue's count under the name the count coroutines read. */
object TelemetryStore {
    /**
     * Each call reads the current count from UploadQueue.
     */
    fun count(context: Context): Int = UploadQueue.pendingCount(context)
}
