package com.alperasci.actiscope.Ag

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.telemetry.runUploadJob
import java.util.concurrent.TimeUnit

/** Background upload of the finished sessions: runs when the network is there, retried while any is left. */
class YuklemeIsi(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = runUploadJob()

    companion object {
        /** Queues the upload for when the network is there (once a session finishes, and at start). */
        @JvmStatic
        fun enqueue(context: Context) {
            // No manifest merging here, so no startup provider initialises WorkManager: the app does.
            if (!WorkManager.isInitialized()) WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
            // The request runs only while a network is connected. Backoff doubles from 30 seconds:
            // 30, 60, then 120 s between tries.
            val request = OneTimeWorkRequestBuilder<YuklemeIsi>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // Under KEEP, a new enqueue is dropped while a "yukleme" request is queued or running,
            // so calling this at every start never stacks uploads.
            WorkManager.getInstance(context).enqueueUniqueWork("yukleme", ExistingWorkPolicy.KEEP, request)
        }
    }
}
