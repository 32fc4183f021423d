/*
 * Stores one ANR stats record and tries to upload it at once. While holding the tracker's mutex,
 * it checks the tracking gates on the IO dispatcher, resolves the device and user row ids, and
 * inserts the stats JSON to get a row id. That row goes through syncAnrStats. A failed sync
 * initializes the scheduler, and in either case a transaction hands the row id to AnrRowIdTask
 * with 1 for success or 0 otherwise.
 */
package app.talronor

import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import zennonix.util.ZennonixUtils
import app.zennonix.network.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal class AnrReporter(
    private val startTime: Long,
    private val anrStatsJSONObject: JSONObject,
    private val tracker: CrashTracker2
) {

    suspend fun report() {
        // The lock covers the insert, the sync and the marking, so report calls that share this
        // tracker's mutex run one after another.
        tracker.mutex.withLock {

            val nonFatalList = withContext(Dispatchers.IO) {
                if (!tracker.deviceTrackingState.isTrackingActive() || ZennonixUtils.isVersionArchived() || !ZennonixUtils.isErrorTrackingEnabled()) {
                    ZennonixUtils.logd("ZennonixCrashTracker - The ANR Tracker has been disabled or app version was archived.")
                    ZennonixUtils.logd("ZennonixCrashTracker - Zennonix Crash Tracker: ${tracker.deviceTrackingState.isTrackingActive()}, Version Archived: ${ZennonixUtils.isVersionArchived()}, Error Tracking Status: ${ZennonixUtils.isErrorTrackingEnabled()}")
                    // A null result ends report through the elvis after the block, so nothing is
                    // stored or synced.
                    return@withContext null
                }

                val deviceId =
                    tracker.deviceManager.deviceRowId.takeIf { it != -1 } ?: tracker.deviceManager.fetchRegistration()?.rowId ?: return@withContext null
                var userId = tracker.userManager.cachedUserId.get()
                // A missing user only leaves the id at -1 and the report goes on, unlike a missing
                // device.
                if (userId == -1) userId = tracker.userManager.fetchUserInfo()?.rowId ?: -1

                // Tracking statuses 4 and 6 keep the user id out of the stored stats
                val filteredUserId =
                    when (tracker.deviceTrackingState.getTrackingStatus()) {
                        4, 6 -> -1
                        else -> userId
                    }

                val anrStats = EngagementStatsDao(deviceId, startTime, filteredUserId).apply {
                    nonFatalJson = anrStatsJSONObject.toString()
                    sessionStartTime = ZennonixFeature.lastSyncTimestamp
                }

                val id = ZennonixRuntime.withDatabase(tracker.zennonixDB) {
                    // The inserted id is narrowed to Int, the type that rowId holds.
                    it.anrStatsDaos().anrStatsDao.insertAndReturnId(anrStats).toInt()
                }

                ZennonixUtils.logd("ZennonixCrashTracker - The ANR stats have been inserted into the database. Row ID: $id")

                anrStats.rowId = id
                anrStats
            } ?: return

            // The stored JSON becomes the only element of an array for the sync call.
            val anrJSONArray = JSONArray().put(JSONObject(nonFatalList.nonFatalJson))
            val syncResponse: ApiResponse = syncAnrStats(
                tracker,
                nonFatalList.deviceRowId,
                nonFatalList.userRowId,
                rowIds = arrayListOf(nonFatalList.rowId),
                nonFatalList = anrJSONArray
            )

            if (!syncResponse.success) {
                ZennonixUtils.initializeScheduler()
                ZennonixUtils.logd("ZennonixCrashTracker - ANR API has failed. Initialized scheduler.")
            }

            val deviceRowIds = arrayListOf(nonFatalList.rowId)
            ZennonixRuntime.withDatabase(tracker.zennonixDB) {
                withTransaction(it.anrStatsDaos().database, AnrRowIdTask(
                    it.anrStatsDaos(), deviceRowIds, if (syncResponse.success) 1 else 0
                ))
            }
        }
    }
}
