package store

import android.content.SharedPreferences
import app.push.PushStatsManager
import app.session.DeviceTrackingManager
import app.talronor.CrashTracker
import app.update.UpdatesRepository
import zennonix.engagement.ClientProvider
import zennonix.engagement.EngagementSyncCoroutine
import zennonix.engagement.EngagementSyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The sync of the stored stats: unsent engagements, crashes, non-fatals and push stats go to the server, and
 * the module updates are fetched. Runs when the app comes to the foreground and on demand.
 */
internal class EventStore(
    val preferences: SharedPreferences,
    val trackingManager: DeviceTrackingManager,
    val crashTracker: CrashTracker,
    val engagementManager: ClientProvider,
    val cache: Any?,
    val moduleUpdates: UpdatesRepository,
    val pushStats: PushStatsManager
) {
    /** The error-tracking part: stored crashes and non-fatals are sent. */
    suspend fun performOperationSync() {
        // Crashes go before non-fatals, and an exception from the first skips the second.
        crashTracker.syncCrashes()
        crashTracker.syncNonFatals()
    }

    /** The full sync: past the flush's one stored row, up to maxRetries more engagement rows go out. */
    suspend fun syncIfNeeded() {
        // Flushing first stores the running row before the sync coroutine reads the stored rows.
        engagementManager.flushEngagementData()
        (engagementManager as? EngagementSyncManager)?.let { withContext(Dispatchers.IO) { EngagementSyncCoroutine(it, false).run() } }
        // Errors are sent after engagements. An exception here also skips the push stats and the
        // update fetch below.
        performOperationSync()
        pushStats.syncPushStats()
        moduleUpdates.fetchUpdates(false)
    }
}
