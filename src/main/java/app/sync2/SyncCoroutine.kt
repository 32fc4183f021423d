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
            if (!syncManager.sessionActive)
                return

            // An inactive app pauses sync, and the paused branch below then runs at once in this
            // same call.
            if (syncManager.paused) {
                LifecycleDispatcher.dispatchEvent(1)
                syncManager.isSyncPaused = true
            }

            if (syncManager.isSyncPaused) {
                syncManager.isSyncPaused = false
                LifecycleDispatcher.dispatchEvent(2)
                val debugViewSync = syncManager.debugView
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "Zennonix DebugView Sync cancelled", null)
                }
                // Any pending debug-view sync job is cancelled and cleared before the full server
                // sync, so the two do not overlap.
                debugViewSync.syncJob?.cancel(null)
                debugViewSync.syncJob = null
                syncManager.engagementManager.flushEngagementData()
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
