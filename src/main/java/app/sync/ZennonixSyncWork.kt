/*
 * Extension functions that move sync results between the network, the local database and stored
 * preferences. Requests either go through an HTTP engine whose result is passed to the main
 * thread, or through request builders whose failures become an ApiResponse with a status code.
 * Device migration runs under the config's mutex, so the flag check, the registration comparison
 * and the saved row id stay consistent with each other. Crash and token helpers then act on an
 * ApiResponse: on success they delete rows or store a token, and on failure they mark rows, reset
 * attempts or reset the session.
 */
package app.sync

import android.util.Log
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRequestFactory
import app.common.httpEngine
import app.talronor.TalroNorTracker
import app.talronor.CrashTracker
import app.debug.DebugFlags
import app.remotelogger.RemoteLogger
import app.session.ZennonixConfig
import app.session.DeviceRegistration
import app.session.latestDeviceRegistration
import app.util.AppticsUtils
import zennonix.core.encryptData
import zennonix.core.getAppVersionName
import zennonix.core.getDeviceModel
import zennonix.core.getDeviceType
import zennonix.core.getOsVersion
import zennonix.core.withDatabase
import zennonix.token.ZennonixJwtInfo
import zennonix.token.JwtRepository
import zennonix.token.TokenManager
import zennonix.token.findJwtInfo
import zennonix.token.saveJwtInfo
import zennonix.token.updateJwtInfo
import com.zoho.apptics.core.AppticsDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun DataStoreHolder.syncWithHttpClient(accessToken: String, headers: HashMap<String, String>, body: HashMap<String, Any>) {
    // When no engine is set, the response is null, and handleResponse still runs with null.
    val response = engineHolder.httpEngine?.request(accessToken, headers, body)
    // The result is handed over on the main thread
    withContext(Dispatchers.Main) { handleResponse(response) }
}

internal suspend fun Mutex.runLocked(block: suspend CoroutineScope.() -> Unit) {
    lock()
    try {
        // coroutineScope waits for every child coroutine launched by the block, so the lock is
        // only released once all of that work has finished.
        coroutineScope {
            block()
        }
    } finally {
        // Unlocking in finally releases the mutex even when the block throws or is cancelled.
        unlock()
    }
}

internal suspend fun RemoteLogger.sendLogs(logKey: String, logs: String): ApiResponse {
    // The key is either "first-second" or "first-second-third"
    val ids = runCatching {
        val values = logKey.split("-")
        // For example, "5-7" gives (5, -1) and "5-7-9" gives (5, 7); the third part is never read,
        // and any other count yields null.
        when (values.size) {
            2 -> Pair(values[0].toInt(), -1)
            3 -> Pair(values[0].toInt(), values[1].toInt())
            else -> null
        }
    }
    ids.exceptionOrNull()?.let { error ->
        if (DebugFlags.isEnabled()) {
            Log.e("Zennonix Debug", "ZennonixRemoteLogger", error)
        }
    }
    // A malformed key returns success with status code 2, so no upload is attempted.
    val (crashId, crashLogId) = ids.getOrNull()
        ?: return ApiResponse(null).apply { success = true; statusCode = 2 }

    val payload = runCatching {
        // The closing bracket is appended here, so logs must be an array's text without its final
        // "]"; a parse failure also returns success with status code 2.
        JSONObject().apply { put("logs", JSONArray(logs + "]")) }
    }
    payload.exceptionOrNull()?.let { error ->
        val message = "ZennonixRemoteLogger:\n" + com.bumptech.glide.f_2.J(error)
        if (DebugFlags.isEnabled()) {
            Log.e("Zennonix Debug", message, null)
        }
    }
    val json = payload.getOrNull()
        ?: return ApiResponse(null).apply { success = true; statusCode = 2 }
    return apiClient.execute(crashId, crashLogId) { uploadLogs(json) }
}

internal suspend fun ZennonixConfig.migrateSdkData() {
    mutex.withLock {
        // The flag is written with a synchronous commit only after migrateFromOldSdk returns, so a
        // migration that throws is retried on a later call.
        if (!preferences.getBoolean("isMigratedFromOldSDK", false)) {
            withContext(Dispatchers.IO) { migrateFromOldSdk() }
            preferences.edit().putBoolean("isMigratedFromOldSDK", true).commit()
        }
        val deviceInfo: DeviceRegistration = buildDeviceRegistration(context)

        val latest = dbHolder.withDatabase { latestDeviceRegistration() }

        // A null latest never equals the non-null deviceInfo, which makes the smart cast on the
        // next line safe.
        if (latest == deviceInfo) {
            deviceRowId = latest.rowId
            return
        }

        deviceInfo.registered = true
        deviceInfo.migratedFromOldSdk = true

        // A change in either version field resets the archived-version flag.
        if (latest != null && (latest.appReleaseVersion != deviceInfo.appReleaseVersion || latest.appVersion != deviceInfo.appVersion)) {
            AppticsUtils.getPreferences()
                .edit()
                .putBoolean("is_version_archived", false)
                .apply()
        }

        // Installation and device ids carry over from the previous registration, and are empty on
        // the first one.
        deviceInfo.installationId = latest?.installationId ?: ""
        deviceInfo.deviceId = latest?.deviceId ?: ""

        val rowId = withContext(dbDispatcher) { saveDeviceRegistration(deviceInfo) }
        // A null row id leaves the previously stored deviceRowId in place.
        if (rowId != null) {
            deviceRowId = rowId.toInt()
        }
    }
}

internal suspend fun ZennonixConfig.registerDevice(deviceInfo: DeviceRegistration, accessToken: String): ApiResponse =
    runCatching {
        val body = encryptData(context, deviceInfo.getDeviceRegistrationBodyJson().toString())
        val osVersion = getOsVersion()
        val deviceModel = getDeviceModel()
        val appVersionName = getAppVersionName(context)
        com.bumptech.glide.c_2.e(
            networkClient,
            ZennonixRequestFactory.buildRegisterDeviceRequest(
                "Bearer $accessToken",
                deviceInfo.appVersionId,
                deviceInfo.appReleaseVersionId,
                deviceInfo.deviceId,
                body,
                osVersion,
                deviceModel,
                getDeviceType(context),
                appVersionName
            )
        )
    }.getOrNull()
        ?: ApiResponse(null).apply { success = false; statusCode = 4 }

internal suspend fun AppticsDB.processCrashUpload(response: ApiResponse, list: ArrayList<Long>, tracker: CrashTracker) {
    // On success the listed rows are deleted; on failure they are marked as failed instead.
    if (response.success) {
        r().deleteRows(list)
        if (DebugFlags.isEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - Sent ANRs have been cleared.", null)
        }
        return
    }
    r().markAsFailed(list)
    // Only status code 3 also resets the rows' sync attempts, stamped with the tracker's last sync
    // time.
    if (response.statusCode == 3) {
        tracker.dbHolder.withDatabase { resetCrashAttempts(list, tracker) }
    }
    if (DebugFlags.isEnabled()) {
        Log.d("Zennonix Debug", "ZennonixCrashTracker - Sync failed counter called. Crash process rows: $list", null)
    }
}

internal suspend fun AppticsDB.resetCrashAttempts(
    list: ArrayList<Long>,
    tracker: CrashTracker
) = r().apply {
    resetSyncAttempts(list, tracker.lastSyncTime.get())
    if (DebugFlags.isEnabled()) {
        Log.d("Zennonix Debug", "ZennonixCrashTracker - Reset attempts for rows: $list", null)
    }
}

internal suspend fun AppticsDB.resetTalroNorAttempts(
    list: ArrayList<Long>,
    tracker: TalroNorTracker
) = t().apply {
    resetSyncAttempts(list, tracker.lastSyncTime.get())
    if (DebugFlags.isEnabled()) {
        Log.d("Zennonix Debug", "ZennonixCrashTracker - Reset attempts for rows: $list", null)
    }
}

internal suspend fun JwtRepository.addMappedId(mappedId: String, token: String, ownerId: String) {
    val jwtInfo = dbHolder.withDatabase { findJwtInfo(ownerId) }
    // Nothing is stored when no record exists for the owner or the record is anonymous.
    if (jwtInfo == null || jwtInfo.isAnonymous) return
    jwtInfo.mappedIds.add(mappedId)
    jwtInfo.token = token
    dbHolder.withDatabase { updateJwtInfo(jwtInfo) }
}

internal suspend fun TokenManager.saveToken(response: ApiResponse, jwtInfo: ZennonixJwtInfo): String? {
    if (response.success) {
        // Anonymous records read "anon_token" and the others read "token"; optString yields an
        // empty string when the key is missing.
        val token = if (jwtInfo.isAnonymous) {
            response.data.optString("anon_token")
        } else {
            response.data.optString("token")
        }
        // An empty token is returned as is without being saved, so callers get "" here but null on
        // failure.
        if (token.isEmpty()) return token
        jwtInfo.fetchedTime = System.currentTimeMillis()
        jwtInfo.token = token
        dbHolder.withDatabase { saveJwtInfo(jwtInfo) }
        return token
    }
    val statusCode = response.statusCode
    // Only status codes 9 and 10 reset the session; other failures just return null.
    if (statusCode != 9 && statusCode != 10) return null
    sessionManager.reset()
    return null
}
