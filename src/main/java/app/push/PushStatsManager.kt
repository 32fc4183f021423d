package app.push

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import zennonix.core.ZennonixDatabaseHolder
import zennonix.core.ZennonixRuntime
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRepository
import app.session.ZennonixConfig
import app.session.DeviceTrackingManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import zennonix.util.ZennonixUtils
import org.json.JSONObject
import java.util.ArrayList

/**
 * Registers itself as the tracking manager's sync handler on construction, so creating a second
 * instance replaces the first as handler.
 */
internal class PushStatsManager(val context: Context, val preferences: SharedPreferences, val zennonixDBWrapper: ZennonixDatabaseHolder, val zennonixDeviceManager: ZennonixConfig, val zennonixDeviceTrackingState: DeviceTrackingManager, val zennonixAuthProtocol: ZennonixRepository, val workerDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    val maxRetries = 3
    val batchSize = 3
    val statsQueue = Mutex()
    val logQueue = Mutex()
    
    init { zennonixDeviceTrackingState.syncHandler = this }
    
    suspend fun syncStats(manager: PushStatsManager, statsList: ArrayList<PnStats>, deviceRowId: Int, anonymous: Boolean, payload: JSONObject): ApiResponse {
        // With no network the upload is not attempted and a failure with status 4 is returned, and
        // the database step below is skipped.
        if (!ZennonixRuntime.isNetworkAvailable(manager.context)) {
            return ApiResponse(null).apply { success = false; statusCode = 4 }
        }
        val response = try {
            // The upload runs for the stats' device row, with -1 as the second argument.
            manager.zennonixAuthProtocol.execute(deviceRowId, -1, ChannelStatsUploadJob(payload, manager, anonymous)::create)
        } catch (e: Throwable) {
            if (ZennonixUtils.isDebugEnabled()) Log.e("Zennonix Debug", "Error while syncing push stats", e)
            // Any throwable, including a cancellation, becomes the same status-4 failure so the
            // database step still runs with a response.
            ApiResponse(null).apply { success = false; statusCode = 4 }
        }
        // The stored stats are updated from the response, success or failure.
        ZennonixRuntime.withDatabase(manager.zennonixDBWrapper, CrashRepository(response, statsList))
        return response
    }

    fun getNotificationStatus(): NotificationStatus? {
        // Returns null when nothing is stored. Malformed JSON, a missing key or an unknown type
        // name also yields null instead of throwing.
        val stored = preferences.getString("nf_status", null) ?: return null
        return try {
            val json = JSONObject(stored)
            NotificationStatus(json.getString("nfId"), DeviceIdType.valueOf(json.getString("type")), json.getBoolean("isDirty"))
        } catch (e: Exception) { null }
    }
}
