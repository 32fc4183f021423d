/*
 * Syncs one stored crash through SyncCoroutine and, unless started by the timer, passes it on.
 * run() gets stats on the IO dispatcher and stops on null; it then gives the crash JSON and its
 * row id to AuthRequestLauncher on IO, and hands the response with those row ids to
 * SentCrashCleaner inside the repository database.
 */
package app.talronor

import android.util.Log
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import zennonix.util.ZennonixUtils
import app.zennonix.network.ApiResponse
import app.session.SyncCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal class CrashSyncSession(
    private val repository: CrashTracker,
    private val payload: JSONObject,
    private val fromTimer: Boolean,
) {
    suspend fun run() {
        val stats =
            withContext(Dispatchers.IO) { SyncCoroutine().syncCrash(repository, payload) }
                ?: return
        // Timer-driven runs end here, so fromTimer is always false when it reaches
        // AuthRequestLauncher below.
        if (fromTimer) return

        val features = ZennonixFeature.registeredFeatures
        if (ZennonixUtils.isDebugLoggingEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - Enter Attempt Sync or Timed Sync", null)
        }

        // The launcher and the cleaner share this one-element list, so both work on the same row.
        val rowIds = arrayListOf<Int?>(stats.rowId)
        val crashArray = JSONArray()
        crashArray.put(JSONObject(stats.crashJson))
        val response =
            withContext(
                Dispatchers.IO) {
                AuthRequestLauncher(
                    fromTimer,
                    repository,
                    stats.deviceRowId,
                    stats.userRowId,
                    1,
                    rowIds,
                    crashArray,
                ).launch()
            }

        ZennonixRuntime.withDatabase(repository.zennonixDB) { SentCrashCleaner(response, rowIds, repository).cleanAnrRows(it) }
    }
}
