/*
 * Registers an app user with the server and saves the reply on its row. syncUser returns early
 * when the row's timestamps and org ids show it is already registered, or when network, a device
 * id or a token is missing. Changed properties are filtered against count, length and format
 * limits before joining the payload. After a successful call the row is reloaded, given the
 * returned ids, flags and sync time, and upserted after a config fetch that uses the possibly
 * refreshed token.
 */
package app.zennonix.sync

import android.util.Log
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRequestFactory
import app.zennonix.token.TokenUtils
import zennonix.token.FetchConfigJob
import zennonix.core.ZennonixRuntime
import zennonix.util.ZennonixUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

suspend fun syncUser(
    holder: ApptiscRequestHolder,
    rowId: Int,
    useJson: Boolean
): ApiResponse {
    val context = holder.context
    val tokenManager = holder.tokenManager
    val dbHolder = holder.dbHolder

    var user = ZennonixRuntime.withDatabase(dbHolder) { db -> lookupUserInfoRow(db, rowId) }
        ?: return failureResponse()

    val propsJson = parseUserProperties(user.userProperties)
    // optLong gives 0 for a missing key, so a row without stored times counts as unchanged.
    val lastSyncedTime = propsJson?.optLong("lastSyncedTime") ?: 0L
    val updatedTime = propsJson?.optLong("updatedTime") ?: 0L

    val alreadyRegistered = user.zennonixUserId.isNotEmpty() && updatedTime <= lastSyncedTime
    val hasValidOrg = user.orgId.isBlank() || !user.zennonixOrgId.isBlank()
    // Example: a server user id, updatedTime 100, lastSyncedTime 100, a blank orgId and fromOldSdk
    // false return success with no network call; a non-blank orgId with a blank server org id
    // forces registration.
    val skipRegistration = alreadyRegistered && hasValidOrg && !user.fromOldSdk

    if (skipRegistration) {
        return successResponse()
    }

    if (!ZennonixRuntime.isNetworkAvailable(context)) return failureResponse()

    // Without a registered device there is nothing to sync yet.
    val device = holder.config.getCurrentDevice() ?: return successResponse()
    if (device.deviceId.isEmpty()) return successResponse()

    var token = TokenUtils.fetch(tokenManager, device.deviceId, useJson)
        ?: return failureResponse()

    // The stored app version id wins over the running app's version; customergroupid is sent only
    // for a non-blank orgId.
    val payload = JSONObject().apply {
        put("status", 1)
        if (!user.appVersionId.isBlank()) {
            put("appversionid", user.appVersionId)
        } else {
            put("appversionid", ZennonixRuntime.appVersion(context))
        }
        if (!user.orgId.isBlank()) {
            put("customergroupid", user.orgId)
        }
        put("mam", user.userId)

        // Properties go out only when they changed since the last sync.
        if (updatedTime > lastSyncedTime && propsJson != null) {
            val dataObj = propsJson.optJSONObject("data") ?: JSONObject()
            val datatypeObj = propsJson.optJSONObject("datatype") ?: JSONObject()

            val longKeys = JSONArray()
            val invalidKeys = JSONArray()
            var count = 0
            val cleanedData = JSONObject().apply {
                put("data", JSONObject())
                put("datatype", JSONObject())
            }

            // count is the key's 1-based position in iteration order, so only the first 45 keys
            // can be kept.
            for (fieldKey in dataObj.keys()) {
                count++
                val allowed = when {
                    count > 45 -> false
                    fieldKey.length > 50 -> false
                    // Only String values are length-capped; format rules cover just date_of_birth,
                    // which must be a Long, and email_address, which must match the pattern.
                    dataObj.get(fieldKey) is String && dataObj.getString(fieldKey).length > 255 -> false
                    fieldKey == "date_of_birth" &&
                            dataObj.get(fieldKey) !is Long -> false
                    fieldKey == "email_address" &&
                            !Pattern.matches("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$",
                                dataObj.getString(fieldKey)) -> false

                    else -> true
                }
                if (allowed) {
                    cleanedData.getJSONObject("data").put(fieldKey, dataObj.get(fieldKey))
                    cleanedData.getJSONObject("datatype").put(fieldKey, datatypeObj.get(fieldKey))
                } else {
                    // Keys beyond the 45th are reported with code 102, all other rejected keys with code 103.
                    if (count > 45) {
                        invalidKeys.put(fieldKey)
                    } else {
                        longKeys.put(fieldKey)
                    }
                }
            }

            val messages = JSONArray()
            if (longKeys.length() > 0) {
                messages.put(JSONObject().apply { put("code", 103); put("keys", longKeys) })
            }
            if (invalidKeys.length() > 0) {
                messages.put(JSONObject().apply { put("code", 102); put("keys", invalidKeys) })
            }
            if (messages.length() > 0) cleanedData.put("message", messages)

            // The filtered object, message list included, is measured as serialized text; past
            // 18000 characters only a code 104 message is sent instead.
            if (cleanedData.toString().length > 18000) {
                put("userproperties", JSONObject().apply {
                    put("message", JSONArray().apply { put(JSONObject().apply { put("code", 104) }) })
                })
            } else {
                put("userproperties", cleanedData)
            }
        }
    }

    // runCatching turns any exception from encoding or executing the request into null and so into
    // the failure result.
    val response = runCatching {
        val encodedBody = ZennonixRuntime.encodeBody(context, payload.toString())

        val request = ZennonixRequestFactory.registerUser(
            "Bearer $token",
            device.zennonixMapId,
            device.zennonixApid,
            device.deviceId,
            encodedBody,
            ZennonixRuntime.getPortalId(),
            ZennonixRuntime.getProjectId(),
            device.zennonixFrameworkId,
            device.zennonixAppVersionId,
        )

        holder.eventConfig.execute(request)
    }.getOrNull() ?: return failureResponse()

    if (!response.success) {
        return response
    }

    // Reloading means the upsert starts from the row as stored after the network call, not the
    // copy read at the start; a row gone by then yields failure.
    user = ZennonixRuntime.withDatabase(dbHolder) { db -> lookupUserInfoRow(db, rowId) }
        ?: return failureResponse()

    val respObj = response.data
    user.zennonixUserId = respObj.getString("userid")
    // Clearing fromOldSdk means it no longer blocks the skip check above on later syncs.
    user.fromOldSdk = false
    // A server-issued token replaces the fetched one for the config job.
    if (respObj.has("token")) token = respObj.getString("token")
    if (respObj.has("customergroupid")) {
        user.zennonixOrgId = respObj.getString("customergroupid")
    }
    if (respObj.has("customergrouptracking")) {
        user.isCustomerTracked = respObj.getBoolean("customergrouptracking")
    }

    // If the reloaded properties are absent or unparsable, userProperties is saved as null.
    val updatedProps = user.userProperties?.let {
        try {
            JSONObject(it)
        } catch (e: Exception) {
            null
        }
    }
    // lastSyncedTime is set to the property time that was sent, so a property update made during
    // the call stays newer than the last sync.
    updatedProps?.remove("lastSyncedTime")
    updatedProps?.put("lastSyncedTime", maxOf(lastSyncedTime, updatedTime))
    user.userProperties = updatedProps?.toString()

    FetchConfigJob(tokenManager, "", user.zennonixUserId, token, System.currentTimeMillis(), 0L).run()

    ZennonixRuntime.withDatabase(dbHolder) { db -> db.userDao().upsert(user) }

    return response
}

private fun failureResponse(): ApiResponse {
    val r = ApiResponse(null); r.success = false; r.statusCode = 4; return r
}
private fun successResponse(): ApiResponse {
    val r = ApiResponse(null); r.success = true; r.statusCode = 2; return r
}
/**
 * Absent and malformed JSON both give null; the error is logged only when isDebug() is true.
 */
private fun parseUserProperties(raw: String?): JSONObject? {
    if (raw == null) return null
    return try {
        JSONObject(raw)
    } catch (e: Exception) {
        if (ZennonixUtils.isDebug()) {
            Log.e("Zennonix Debug", "ZennonixUser: Error parsing user properties JSON", e)
        }
        null
    }
}
