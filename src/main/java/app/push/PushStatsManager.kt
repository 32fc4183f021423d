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
import kotlinx.coroutines.sync.withLock
import zennonix.util.ZennonixUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar

/**
 * Registers itself as the tracking manager's sync handler on construction, so creating a second
 * instance replaces the first as handler.
 */
internal class PushStatsManager @JvmOverloads constructor(val context: Context, val preferences: SharedPreferences, val zennonixDBWrapper: ZennonixDatabaseHolder, val zennonixDeviceManager: ZennonixConfig, val zennonixDeviceTrackingState: DeviceTrackingManager, val zennonixAuthProtocol: ZennonixRepository, val workerDispatcher: CoroutineDispatcher = Dispatchers.IO) {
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

    /** Guards the read, compare and rewrite of the stored notification status. */
    val mutex = Mutex()

    /**
     * Syncs the push notification status (the push part of the mixed app.sync.CrashCleanupCoroutine, kind 2):
     * tracking modes 4, 5 and 6 report it anonymously, all others with the device id. Nothing is sent when
     * the stored status is clean for the same id and type; otherwise it is stored dirty first, and only a
     * successful upload stores it clean.
     */
    suspend fun syncNotificationStatus(nfId: String) {
        mutex.withLock {
            val notificationStatus = getNotificationStatus()
            val mode = zennonixDeviceTrackingState.getTrackingStatus()
            val type = if (mode != 4 && mode != 5 && mode != 6) DeviceIdType.WITH_ID else DeviceIdType.ANON
            if (notificationStatus != null && !notificationStatus.isDirty &&
                notificationStatus.nfId == nfId && notificationStatus.type == type
            ) {
                return
            }
            storeStatus(type, nfId, true)
            val device = zennonixDeviceManager.getCurrentDevice() ?: return
            if (ZennonixRuntime.isNetworkAvailable(context)) {
                val result = zennonixAuthProtocol.execute(device.rowId, -1, PushUploadJob(0, nfId, type)::create)
                if (result.success) storeStatus(type, nfId, false)
            }
        }
    }

    /**
     * Sends the stored push stats to channel/add (the push part of the mixed app.sync.SyncWorker): stats older than
     * seven days and those that failed maxRetries times are dropped first, then one upload goes per device row and
     * anonymous flag, at most batchSize of them in a run. A run that finds another one running is skipped.
     */
    suspend fun syncPushStats() {
        if (statsQueue.isLocked) return
        statsQueue.withLock {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -7)
            val stats = ZennonixRuntime.withDatabase(zennonixDBWrapper) {
                it.pushStatsDao().deleteStatsBefore(calendar.timeInMillis, maxRetries)
                it.pushStatsDao().getAll()
            }
            for ((key, group) in stats.groupBy { Pair(it.deviceRowId, it.isAnon) }.entries.take(batchSize)) {
                val array = JSONArray()
                for (stat in group) {
                    array.put(JSONObject().put("notificationid", stat.notificationId).put("timestamp", stat.timeStamp).put("status", stat.status))
                }
                syncStats(this, ArrayList(group), key.first, key.second, JSONObject().put("pnstats", array))
            }
        }
    }

    private fun storeStatus(type: DeviceIdType, nfId: String, isDirty: Boolean) {
        preferences.edit().putString(
            "nf_status",
            JSONObject().apply {
                put("type", type.name)
                put("isDirty", isDirty)
                put("nfId", nfId)
            }.toString()
        ).apply()
    }
}
