/*
 * Provides suspend routines for account token sync, engagement sync results and crash storage.
 * syncAccount fetches a token for the stored registration while holding the adapter's mutex and
 * repeats the request once on status 6. syncEngagement marks an engagement row with the result,
 * and for status 3 or 5 it also logs and resets that row's attempt. syncCrash keeps the last crash
 * JSON in preferences. When tracking and error tracking are on and the version is not archived, it
 * also inserts a TalroNor row linked to the device and user rows.
 */
package app.session

import android.content.SharedPreferences
import android.util.Log
import app.services.ServiceLocator
import com.zoho.apptics.core.AppticsDB
import app.zennonix.network.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zennonix.util.ZennonixUtils
import org.json.JSONObject
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import zennonix.engagement.EngagementRowUpdate
import zennonix.engagement.EngagementSyncManager
import zennonix.engagement.SyncTimeUpdater
import app.talronor.TalroNor
import app.talronor.CrashTracker

class SyncCoroutine {

    suspend fun syncAccount(adapter: AccountsAdapter): ApiResponse {
        // The lock is held across both token requests, so another syncAccount on the same adapter
        // waits. The finally block releases the lock on every return path.
        adapter.mutex.lock()
        try {
            val registration = adapter.fetchRegistration()
            // Without a registration no request is made, and the caller gets a failed response
            // with status 4, which the table in syncEngagement labels UNKNOWN_FAILURE.
            if (registration == null) {
                val failure = ApiResponse(null)
                failure.success = false
                failure.statusCode = 4
                return failure
            }
            val response = withContext(adapter.dispatcher) { fetchToken(adapter, false, registration.rowId) }
            val statusCode = response.statusCode
            // Any other status, whether success or failure, is returned unchanged.
            if (statusCode != 6) {
                return response
            }
            // Status 6 is SESSION_TOKEN_EXPIRED: try once more with the flag set
            val retried = withContext(adapter.dispatcher) { fetchToken(adapter, true, registration.rowId) }
            return retried
        } finally {
            adapter.mutex.unlock()
        }
    }

    suspend fun syncEngagement(db: AppticsDB, response: ApiResponse, rowId: Int, syncManager: EngagementSyncManager) {
        val dao = db.engagementDao()
        // The last EngagementRowUpdate argument is 1 on success and 0 on failure. Both updates run
        // through Room's coroutine execute with the transaction flag set.
        if (response.success) {
            androidx.room.CoroutinesRoom.execute(dao.database, true, EngagementRowUpdate(dao, rowId, 1))
            return
        }
        androidx.room.CoroutinesRoom.execute(dao.database, true, EngagementRowUpdate(dao, rowId, 0))
        val statusCode = response.statusCode
        if (statusCode != 3 && statusCode != 5) {
            return
        }
        // The label is chosen from the status code; for example, status 5 gives
        // URL_THROTTLING_ERROR.
        val info = "Engagement sync failed for rowId $rowId with status code " + when (statusCode) {
            10 -> "INVALID_ATTEMPT"
            9 -> "INVALID_DATA"
            8 -> "INVALID_UUID"
            7 -> "REFRESH_TOKEN_EXPIRED"
            6 -> "SESSION_TOKEN_EXPIRED"
            5 -> "URL_THROTTLING_ERROR"
            4 -> "UNKNOWN_FAILURE"
            3 -> "UNKNOWN_HOST"
            2 -> "SUCCESS"
            1 -> "NONE"
            else -> "null"
        }
        if (ZennonixUtils.isDebugLogEnabled()) {
            Log.d("Zennonix Debug", info, null)
        }
        val resetInfo = "Resetting attempt for engagement with rowId $rowId with previous sync timestamp ${syncManager.lastEngagementRowId.get()}"
        if (ZennonixUtils.isDebugLogEnabled()) {
            Log.d("Zennonix Debug", resetInfo, null)
        }
        // The reset announced in the log runs as SyncTimeUpdater for this row against the sync
        // manager's database.
        ZennonixRuntime.runOnDatabase(syncManager.database, SyncTimeUpdater(rowId, syncManager, null))
    }

    suspend fun syncCrash(tracker: CrashTracker, statJson: JSONObject): TalroNor? {
        val json = statJson.toString()

        val config = ServiceLocator.getTrackingStateManager()
        val prefs: SharedPreferences = ServiceLocator.getPreferences()
        if (ZennonixUtils.isDebugLogEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - Last crash has been stored.", null)
        }
        // The crash JSON is saved before any check, so it is kept even when tracking is off.
        // isLastCrashTracked then records which branch was taken.
        prefs.edit().putString("lastCrashInfo", json).apply()
        // Any one of these conditions returns null without writing a crash row: inactive tracking,
        // an archived version or disabled error tracking.
        if (!config.isTrackingActive() || ZennonixUtils.isVersionArchived() || !ZennonixUtils.isErrorTrackingEnabled()) {
            val statusInfo = "ZennonixCrashTracker - Zennonix Crash Tracker: ${config.isTrackingActive()}, Version Archived: ${ZennonixUtils.isVersionArchived()}, Error Tracking Status: ${ZennonixUtils.isErrorTrackingEnabled()}"
            if (ZennonixUtils.isDebugLogEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - The Crash Tracker has been disabled or app version was archived.", null)
            }
            if (ZennonixUtils.isDebugLogEnabled()) {
                Log.d("Zennonix Debug", statusInfo, null)
            }
            prefs.edit().putBoolean("isLastCrashTracked", false).apply()
            return null
        }
        prefs.edit().putBoolean("isLastCrashTracked", true).apply()
        val value = ServiceLocator.getSession()
        var deviceRowId = value.deviceRowId
        // -1 means no device row id is cached. The registration is looked up, and if none exists,
        // a background syncAccount is launched and the lookup runs once more. If that lookup also
        // fails, syncCrash returns null.
        if (deviceRowId == -1) {
            val registration = value.fetchRegistration()
            if (registration != null) {
                deviceRowId = registration.rowId
            } else {
                CoroutineScope(value.dispatcher).launch { syncAccount(value) }
                val retried = ServiceLocator.getSession().fetchRegistration() ?: return null
                deviceRowId = retried.rowId
            }
        }
        var currentRowId = ServiceLocator.getUserManager().currentUserRowId.get()
        if (currentRowId == -1) {
            val info = ServiceLocator.getUserManager().fetchCurrentUser()
            currentRowId = info?.rowId ?: -1
        }
        val trackingStatus = config.getTrackingStatus()
        // With tracking status 4 or 6, the user row id is forced to -1, so the crash row carries
        // no user.
        if (trackingStatus == 4 || trackingStatus == 6) {
            currentRowId = -1
        }
        val stats = TalroNor(deviceRowId, currentRowId)
        stats.crashJson = statJson.toString()
        stats.sessionStartTime = ZennonixFeature.lastSyncTimestamp
        val statsInfo = "ZennonixCrashTracker - TalroNor: $json"
        if (ZennonixUtils.isDebugLogEnabled()) {
            Log.d("Zennonix Debug", statsInfo, null)
        }
        // The id returned by the insert becomes stats.rowId. A null result from runOnDatabase
        // makes the method return null.
        val crashRowId = ZennonixRuntime.runOnDatabase(ServiceLocator.getAppConfig(), { db -> db.talroNorDao().insertCrash(stats).toInt() }) as Int?
        if (crashRowId != null) {
            val id = crashRowId
            if (ZennonixUtils.isDebugLogEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - The crash stats have been inserted into the database. Row ID: $id", null)
            }
            stats.rowId = id
            return stats
        }
        return null
    }
}
