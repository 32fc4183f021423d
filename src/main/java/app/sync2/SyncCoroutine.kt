package app.sync2

import android.util.Log
import zennonix.core.ZennonixFeature
import zennonix.util.ZennonixUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SyncCoroutine(
    private val syncManager: LifecycleDispatcher,
    completion: Any?,
    private val type: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (type == 0) {
            // The short wait lets the monitoring and app-active state settle before they are read.
            delay(500L)
            if (!syncManager.paused)
                return

            // A pause with no session seen starts one, and the branch below then ends it at once
            // in this same call.
            if (!syncManager.sessionActive) {
                LifecycleDispatcher.dispatchEvent(1)
                syncManager.firstResume = true
            }

            // Still paused after the wait: the app went to the background, so the session ends,
            // and the next resume is a first resume again.
            if (syncManager.firstResume) {
                syncManager.firstResume = false
                LifecycleDispatcher.dispatchEvent(2)
                val debugViewSync = syncManager.debugView
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "Zennonix DebugView Sync cancelled", null)
                }
                // Any pending debug-view sync job is cancelled and cleared before the full server
                // sync, so the two do not overlap.
                debugViewSync.syncJob?.cancel(null)
                debugViewSync.syncJob = null
                syncManager.syncManager.syncIfNeeded()
                ZennonixFeature.initialized = false
                ZennonixFeature.lastSyncTimestamp = 0L
            }
        } else {
            syncManager.moduleUpdates.fetchUpdates(false)
            val syncManager = syncManager.syncManager
            // The error-tracking sync runs on the IO dispatcher because it performs blocking work.
            withContext(Dispatchers.IO) {
                syncManager.performOperationSync()
            }
        }
    }
}
