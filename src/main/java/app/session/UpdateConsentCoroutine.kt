/*
 * Builds and sends the device consent update request. updateConsent reads the current code from
 * DeviceTrackingManager when it is called. It puts that code, the device id and the app version
 * and framework ids into query parameters on the updateconsent path under the runtime's portal and
 * project ids. A bearer token plus the map and app ids go in the headers, and the request runs
 * through the given EventConfig.
 */
package app.session

import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRequestBuilder
import app.zennonix.network.EventConfig
import app.zennonix.sync.ZennonixUserInfo
import zennonix.core.ZennonixRuntime

class UpdateConsentCoroutine(val trackingManager: DeviceTrackingManager) {

    suspend fun updateConsent(config: EventConfig, authToken: String?, deviceInfo: DeviceRegistration, info: ZennonixUserInfo?): ApiResponse {
        val authHeader = "Bearer " + authToken
        val mapId = deviceInfo.zennonixMapId
        val appId = deviceInfo.zennonixApid
        val deviceId = deviceInfo.deviceId
        // The status is read here at send time, so a code changed after the sync began is the one
        // sent.
        val status = trackingManager.getTrackingStatus().toString()

        val portalId = ZennonixRuntime.getPortalId()
        val projectId = ZennonixRuntime.getProjectId()
        val path = "/sdk/v1/$portalId/$projectId/device/updateconsent"

        val headers = hashMapOf("Authorization" to authHeader, "mapid" to mapId)
        headers["apid"] = appId

        val queryParams = hashMapOf("appversionid" to deviceInfo.zennonixAppVersionId, "frameworkid" to deviceInfo.zennonixFrameworkId)
        queryParams["deviceid"] = deviceId
        queryParams["devicestatus"] = status

        val request = ZennonixRequestBuilder(path).apply {
            this.headers = headers
            this.queryParams = queryParams
        }.build()

        return config.execute(request)
    }
}
