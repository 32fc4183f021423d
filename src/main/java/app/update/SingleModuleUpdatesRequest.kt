/*
 * Builds and sends a getupdates request for one feature's module only. A JSON body holds the
 * device registration's version ids, the API level, the current language and a one-element
 * moduleids array. ZennonixRuntime.prepareRequestBody wraps that body, and
 * ZennonixRequestFactory.getUpdates combines it with the registration's ids and the current user's
 * org id. The given EventConfig then runs the request.
 */
package app.update

import android.os.Build
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRequestFactory
import app.zennonix.network.EventConfig
import app.session.DeviceRegistration
import zennonix.core.ZennonixRuntime
import zennonix.core.Feature
import org.json.JSONArray
import org.json.JSONObject

/**
 * Executes an update fetch for a single module.
 */
internal suspend fun UpdatesRepository.singleModuleUpdatesRequest(
    feature: Feature,
    eventConfig: EventConfig,
    accountBearerToken: String?,
    deviceRegistration: DeviceRegistration
): ApiResponse {
    val context = context
    val jsonBody = JSONObject().apply {
        put("appversionid", deviceRegistration.zennonixAppVersionId)
        put("osversionid", deviceRegistration.osVersionId)
        // Flag time is always sent as zero here, unlike the full fetch, which sends the stored
        // value.
        put("flagtime", 0L)
        put("apilevel", Build.VERSION.SDK_INT)
        put("languagecode", ZennonixRuntime.getLanguage(context))
        put("moduleids", JSONArray(listOf(feature.typeId)))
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
        userManager.getCurrentUserInfo()?.zennonixOrgId
    )
    return eventConfig.execute(request)
}
