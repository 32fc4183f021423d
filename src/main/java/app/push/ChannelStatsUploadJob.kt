/*
 * Builds and sends the channel/add upload for one group of push stats. PushStatsManager.syncStats
 * creates one per device row and anonymous flag and passes create as a function reference to the
 * repository's execute, which receives the request executor, token, device registration and user
 * info. create stamps device metadata into the payload, compresses its JSON text and posts it with
 * identity headers and query parameters.
 */
package app.push

import app.zennonix.network.ApiResponse
import app.zennonix.network.EventConfig
import app.zennonix.network.ZennonixRequestBuilder
import app.zennonix.sync.ZennonixUserInfo
import app.session.DeviceRegistration
import zennonix.core.ZennonixRuntime
import org.json.JSONObject
import java.util.HashMap

internal class ChannelStatsUploadJob(private val statsJson: JSONObject, private val manager: PushStatsManager, private val anonymous: Boolean) {
    suspend fun create(trafficMonitor: EventConfig, authToken: String?, sessionMetadata: DeviceRegistration, userInfo: ZennonixUserInfo?): ApiResponse {
        // Mutates the caller's payload; the !! throws when the registration yields no JSON, and
        // any throw that reaches syncStats becomes a failed response with status code 4.
        statsJson.put("meta", sessionMetadata.toJson()!!)
        val compressed = ZennonixRuntime.compress(manager.context, statsJson.toString())
        
        val bearer = "Bearer $authToken"
        val mapId = sessionMetadata.zennonixMapId
        val apId = sessionMetadata.zennonixApid
        // The anonymous flag picks exactly one of deviceid and anondeviceid; a null id leaves that
        // query parameter out.
        val actualId = if (!anonymous) sessionMetadata.deviceId else null
        val anonId = if (anonymous) sessionMetadata.anonymousId else null
        
        val baseUrl = ZennonixRuntime.getPortalId()
        val projectKey = ZennonixRuntime.getProjectId()
        val appVerId = sessionMetadata.zennonixAppVersionId
        val framework = sessionMetadata.zennonixFrameworkId

        val url = "/sdk/v1/$baseUrl/$projectKey/channel/add"
        val req = ZennonixRequestBuilder(url).apply {
            headers = HashMap<String, String>().apply { 
                put("mapid", mapId)
                put("apid", apId)
                put("Content-Encoding", "application/gzip")
                put("Authorization", bearer)
            }
            queryParams = HashMap<String, String>().apply {
                actualId?.let { put("deviceid", it) }
                anonId?.let { put("anondeviceid", it) }
                put("appversionid", appVerId)
                put("frameworkid", framework)
            }
            body = compressed
        }.build()
        return trafficMonitor.execute(req)
    }
}
