/*
 * Registers the device, or refreshes its stored registration, and reports the result as an
 * ApiResponse. If both ids are already set, only registrations flagged dirty are saved again.
 * Otherwise it checks the network, fetches a token, saves the registration, starts FetchConfigJob
 * with the tokens in the reply, clears both dirty flags and saves the device. Every failure path
 * returns success false with statusCode 4.
 */
package app.session

import app.zennonix.network.ApiResponse
import app.zennonix.token.TokenUtils
import zennonix.core.ZennonixRuntime
import zennonix.token.FetchConfigJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun fetchToken(accounts: AccountsAdapter, autoRequest: Boolean, network: Int): ApiResponse {
    val dbHolder = accounts.dbHolder
    val tokenManager = accounts.tokenManager
    val dependency: DeviceRegistration? = ZennonixConfig.getDeviceInfo(accounts, network)
    if (dependency == null) {
        return ApiResponse(null).apply { success = false; statusCode = 4 }
    }
    if (dependency.deviceId.length != 0 && dependency.anonymousId.length != 0) {
        // Already registered: refresh an expired registration, then a pending anonymous one.
        if (dependency.isDirty) {
            val fetchedToken: String? = TokenUtils.fetch(tokenManager, dependency.deviceId, autoRequest)
            if (fetchedToken == null) {
                return ApiResponse(null).apply { success = false; statusCode = 4 }
            }
            // A failed save returns that response as is and leaves isDirty set, so the next call
            // tries again.
            val response: ApiResponse = accounts.saveRegistration(dependency, fetchedToken, 8)
            if (!response.success) {
                return response
            }
            dependency.isDirty = false
            accounts.saveDevice(dependency)
        }
        // When nothing is pending, the call succeeds with statusCode 2 and no network work.
        if (!dependency.isAnonDirty) {
            return ApiResponse(null).apply { success = true; statusCode = 2 }
        }
        val anonFetchedToken: String? = TokenUtils.fetch(tokenManager, dependency.anonymousId, autoRequest)
        if (anonFetchedToken == null) {
            return ApiResponse(null).apply { success = false; statusCode = 4 }
        }
        val anonResponse: ApiResponse =
            withContext(Dispatchers.IO) { accounts.saveRegistration(dependency, anonFetchedToken, 8) }
        // isAnonDirty is cleared only on success, so a failed anonymous save is retried later.
        if (anonResponse.success) {
            dependency.isAnonDirty = false
            accounts.saveDevice(dependency)
        }
        return anonResponse
    }
    // This path runs when either id is empty, and it needs the network to be available.
    if (!ZennonixRuntime.isNetworkAvailable(accounts.accountStore)) {
        return ApiResponse(null).apply { success = false; statusCode = 4 }
    }
    val deviceId = dependency.deviceId
    val fetchedToken: String? = TokenUtils.fetch(tokenManager, deviceId, autoRequest)
    if (fetchedToken == null) {
        return ApiResponse(null).apply { success = false; statusCode = 4 }
    }
    // Taken before the save, so every job below gets the time the request started.
    val timestamp = System.currentTimeMillis()
    // An empty deviceId saves with mode 12, and any other deviceId saves with mode 4.
    val response: ApiResponse = if (dependency.deviceId == "") {
        accounts.saveRegistration(dependency, fetchedToken, 12)
    } else {
        accounts.saveRegistration(dependency, fetchedToken, 4)
    }
    if (!response.success) {
        return response
    }
    val json: JSONObject = response.data
    val findAttributeAlmJwt = json.optString("token")
    val findAttributeAlmAnon = json.optString("anon_token")
    val expTime = json.optLong("time")
    val token = json.optString("deviceid")
    // optString gives "" for a missing key. Without a returned token, a reply that has "deviceid"
    // falls back to the jwt stored for the local deviceId.
    if (findAttributeAlmJwt.length > 0) {
        FetchConfigJob(tokenManager, "", dependency.deviceId, findAttributeAlmJwt, timestamp, 0L).run()
    } else if (token.length > 0 && deviceId.length > 0) {
        val jwtInfo = ZennonixRuntime.withDatabase(tokenManager.zennonixDb) { db -> db.jwtDao().find(deviceId) }
        if (jwtInfo != null) {
            FetchConfigJob(tokenManager, "", dependency.deviceId, jwtInfo.authToken, timestamp, 0L).run()
        }
    }
    // optLong gives 0 when "time" is missing, so the anonymous job needs both a token and an
    // expiry.
    if (findAttributeAlmAnon.length > 0 && expTime != 0L) {
        withContext(Dispatchers.IO) {
            FetchConfigJob(tokenManager, dependency.anonymousId, dependency.anonymousId, findAttributeAlmAnon, timestamp, expTime).run()
        }
    }
    // Both flags are cleared after any successful save, even if no job ran.
    dependency.isDirty = false
    dependency.isAnonDirty = false
    accounts.saveDevice(dependency)
    return response
}
