package app.sync2

import analytics.AnalyticsModule
import android.util.Log
import datasync.DataSyncer
import diagnostics.DebugState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SyncCoroutine(
    private val type: Int,
    private val syncManager: SyncManager
) {
    suspend fun run() {
        if (type == 0) {
            // The short wait lets the monitoring and app-active state settle before they are read.
            delay(500L)
            if (!syncManager.isMonitoring)
                return

            // An inactive app pauses sync, and the paused branch below then runs at once in this
            // same call.
            if (!syncManager.isAppActive) {
                SyncManager.notifySyncState(1)
                syncManager.isSyncPaused = true
            }

            if (syncManager.isSyncPaused) {
                syncManager.isSyncPaused = false
                SyncManager.notifySyncState(2)
                val debugViewSync = syncManager.debugViewSync
                if (DebugState.isEnabled()) {
                    Log.d("Zennonix Debug", "Zennonix DebugView Sync cancelled", null)
                }
                // Any pending debug-view sync job is cancelled and cleared before the full server
                // sync, so the two do not overlap.
                debugViewSync.syncJob?.cancel(null)
                debugViewSync.syncJob = null
                (syncManager.syncRepository as DataSyncer).syncWithServer()
                DebugState.reset()
                AnalyticsModule.lastSyncTime = 0L
            }
        } else {
            syncManager.engagementSyncManager.fetchUpdates(false)
            val syncManager = syncManager.errorTrackingSyncManager
            // The error-tracking sync runs on the IO dispatcher because it performs blocking work.
            withContext(Dispatchers.IO) {
                syncManager.performOperationSync()
            }
        }
    }
}
