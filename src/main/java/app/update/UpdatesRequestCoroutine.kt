/*
 * Builds and sends the getupdates request for a list of modules. The JSON body carries the
 * registration's version ids, the API level, the given language, all module ids and the flag time
 * stored under getUpdatesFlagTime, or 0 if none is stored. ZennonixRuntime.prepareRequestBody
 * wraps the body, ZennonixRequestFactory.getUpdates combines it with the registration ids and the
 * caller's org id, and the given EventConfig runs the request.
 */
package app.update

import android.os.Build
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRequestFactory
import app.zennonix.network.EventConfig
import app.zennonix.sync.ZennonixUserInfo
import app.session.DeviceRegistration
import zennonix.core.ZennonixRuntime
import org.json.JSONArray
import org.json.JSONObject

/**
 * Executes a full modules updates fetch.
 * @param fetchedModuleIds Modules to request.
 */
internal suspend fun UpdatesRepository.updatesRequestCoroutine(
    accountInfo: ZennonixUserInfo?,
    languageCode: String,
    fetchedModuleIds: List<Int>,
    eventConfig: EventConfig,
    accountBearerToken: String?,
    deviceRegistration: DeviceRegistration
): ApiResponse {
    val jsonBody = JSONObject().apply {
        put("appversionid", deviceRegistration.zennonixAppVersionId)
        put("osversionid", deviceRegistration.osVersionId)
        put("flagtime", preferences.getLong("getUpdatesFlagTime", 0))
        put("apilevel", Build.VERSION.SDK_INT)
        put("languagecode", languageCode)
        // A list of [4, 12] becomes the JSON array [4,12] in the same order.
        put("moduleids", JSONArray(fetchedModuleIds))
    }

    val request = ZennonixRequestFactory.getUpdates(
        "Bearer $accountBearerToken",
        deviceRegistration.zennonixMapId,
        deviceRegistration.zennonixApid,
        deviceRegistration.deviceId,
        ZennonixRuntime.prepareRequestBody(context, jsonBody.toString()),
        ZennonixRuntime.getPortalId(),
        ZennonixRuntime.getProjectId(),
        deviceRegistration.zennonixFrameworkId,
        deviceRegistration.zennonixAppVersionId,
        accountInfo?.zennonixOrgId
    )
    return eventConfig.execute(request)
}
