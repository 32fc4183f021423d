/*
 * Runs ZennonixRuntime.uploadStats as WorkManager work and reports success whenever it returns, so
 * a finished run is never retried.
 */
package com.zoho.apptics.core

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zennonix.core.ZennonixRuntime

/** The background upload of the stored stats (WorkManager). */
class StatsSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        ZennonixRuntime.uploadStats()
        return Result.success()
    }
}
