package telemetry

import app.telemetry.TelemetryLogger

/** Runs on the log executor: the pending records go to a queue file, then the queue is sent. */
class FlushTask(val kind: Int) : Runnable {
    override fun run() {
        // Without an app context, nothing is copied or cleared.
        val ctx = TelemetryLogger.appContext ?: return
        // The snapshot is taken before clearing, so the save works on its own copy.
        val batch = ArrayList(TelemetryLogger.pendingLogs)
        TelemetryLogger.pendingLogs.clear()
        TelemetryLogger.saveBatch(ctx, batch)
        TelemetryLogger.flushQueue()
    }
}
