/*
 * Guards the tracker's crash and non-fatal syncs. Each one returns early when error tracking is
 * off or its mutex is already held, and otherwise runs the tracker's sync while holding that
 * mutex.
 */
package app.talronor

import kotlinx.coroutines.sync.withLock
import zennonix.util.ZennonixUtils

internal class CrashSyncJob(private val tracker: CrashTracker) {

    suspend fun syncCrashes() {
        val syncMutex = tracker.crashSyncMutex

        if (!ZennonixUtils.isErrorTrackingEnabled()) {
            ZennonixUtils.logd("ZennonixCrashTracker - The pricing tag is: ${ZennonixUtils.isErrorTrackingEnabled()}.")
            return
        }

        // A caller that finds the mutex held returns at once instead of waiting for the running
        // sync.
        if (syncMutex.isLocked) {
            ZennonixUtils.logd("ZennonixCrashTracker - The crash sync mutex was locked.")
            return
        }

        syncMutex.withLock {
            tracker.syncCrashes()
        }
    }

    suspend fun syncNonFatals() {
        val mutex = tracker.nonFatalSyncMutex

        if (!ZennonixUtils.isErrorTrackingEnabled()) {
            ZennonixUtils.logd("ZennonixCrashTracker - The pricing tag is: ${ZennonixUtils.isErrorTrackingEnabled()}.")
            return
        }

        // Same skip rule, but with a separate mutex, so crash and non-fatal syncs don't block each
        // other.
        if (mutex.isLocked) {
            ZennonixUtils.logd("ZennonixCrashTracker - The non fatal sync mutex was locked.")
            return
        }

        mutex.withLock {
            tracker.syncNonFatals()
        }
    }
}
