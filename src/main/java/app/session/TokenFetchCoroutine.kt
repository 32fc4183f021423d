package app.session

import app.anon.AnonRegistrationTask
import app.core.CoreRuntime
import app.zennonix.network.ApiResponse
import app.sync.DbQueryTask
import app.zennonix.sync.RowLookup
import app.token.AnonTokenStore
import app.token.JwtInfo
import com.bumptech.glide.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Returns an ApiResponse in every case; failures carry success = false with statusCode 4, and a
 * registration with nothing left to do returns success with statusCode 2.
 */
suspend fun fetchToken(accounts: AccountsAdapter, autoRequest: Boolean, network: Int): ApiResponse {
    val dbHolder = accounts.dbHolder
    val tokenManager = accounts.tokenManager
    // With no stored row for this network there is nothing to register, so the call fails before
    // any token is requested.
    val dependency: DeviceRegistration? = CoreRuntime.runQuery(dbHolder, RowLookup(network, null, 2))
    if (dependency == null) {
        return ApiResponse(null).apply { success = false; statusCode = 4 }
    }
    // A row counts as registered only when both deviceId and token are non-empty; otherwise it
    // falls through to a fresh registration.
    if (dependency.deviceId.length != 0 && dependency.token.length != 0) {
        // Already registered: refresh an expired registration, then a pending anonymous one.
        if (dependency.isExpired) {
            val fetchedToken: String? = d_2.u(tokenManager, dependency.deviceId, autoRequest, 4)
            if (fetchedToken == null) {
                return ApiResponse(null).apply { success = false; statusCode = 4 }
            }
            val response: ApiResponse = accounts.saveRegistration(dependency, fetchedToken, 8)
            if (!response.success) {
                return response
            }
            // The flag is cleared and persisted only after saveRegistration succeeds, so a failed
            // refresh is retried on the next call.
            dependency.isExpired = false
            CoreRuntime.runQuery(dbHolder, SignInDialog(dependency, null, 3))
        }
        if (!dependency.hasAnon) {
            return ApiResponse(null).apply { success = true; statusCode = 2 }
        }
        val anonFetchedToken: String? = d_2.u(tokenManager, dependency.token, autoRequest, 4)
        if (anonFetchedToken == null) {
            return ApiResponse(null).apply { success = false; statusCode = 4 }
        }
        val anonResponse: ApiResponse =
            withContext(Dispatchers.IO, AnonRegistrationTask(accounts, dependency, anonFetchedToken, null))
        if (anonResponse.success) {
            dependency.hasAnon = false
            CoreRuntime.runQuery(dbHolder, SignInDialog(dependency, null, 4))
        }
        return anonResponse
    }
    // The offline check only guards the fresh-registration path; the refresh paths above go ahead
    // without it.
    if (!CoreRuntime.isOnline(accounts.accountStore)) {
        return ApiResponse(null).apply { success = false; statusCode = 4 }
    }
    val deviceId = dependency.deviceId
    val fetchedToken: String? = d_2.u(tokenManager, deviceId, autoRequest, 4)
    if (fetchedToken == null) {
        return ApiResponse(null).apply { success = false; statusCode = 4 }
    }
    val timestamp = System.currentTimeMillis()
    // In this path deviceId or token is empty; an empty deviceId uses mode 12 instead of 4.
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
    // A "token" in the response is stored directly; failing that, a returned "deviceid" falls back
    // to the JwtInfo already held for the old deviceId.
    if (findAttributeAlmJwt.length > 0) {
        d_2.b(tokenManager, dependency.deviceId, findAttributeAlmJwt, timestamp)
    } else if (token.length > 0 && deviceId.length > 0) {
        val jwtInfo: JwtInfo? = CoreRuntime.runQuery(tokenManager.database, DbQueryTask(deviceId, null, 5))
        if (jwtInfo != null) {
            d_2.b(tokenManager, dependency.deviceId, jwtInfo.token, timestamp)
        }
    }
    // The anonymous token is stored only when both it and a non-zero "time" are present.
    if (findAttributeAlmAnon.length > 0 && expTime != 0L) {
        withContext(
            Dispatchers.IO,
            AnonTokenStore(tokenManager, dependency.deviceId, dependency.token, findAttributeAlmAnon, timestamp, expTime, null)
        )
    }
    dependency.isExpired = false
    dependency.hasAnon = false
    CoreRuntime.runQuery(dbHolder, SignInDialog(dependency, null, 2))
    return response
}
