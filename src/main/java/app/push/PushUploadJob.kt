/*
 * Builds and executes one authenticated SDK request chosen by variant: registering the device for
 * a push notification, or uploading a feedback attachment. PushStatsManager.syncNotificationStatus
 * builds variant 0 with the notification id and DeviceIdType and passes create to the repository's
 * execute, which supplies the executor, token and device registration. primary and secondary are
 * untyped, so each branch casts them to the types it expects. Every branch sends the map and ap
 * ids and a bearer token, and returns the executor's response.
 */
package app.push

import app.zennonix.network.ZennonixMultiPartFormData
import app.zennonix.network.ZennonixRequestBuilder
import app.zennonix.network.ZennonixRequestFactory
import app.zennonix.network.ApiResponse
import app.zennonix.network.EventConfig
import app.zennonix.sync.ZennonixUserInfo
import app.feedback3.AttachmentEntity
import app.feedback3.FeedbackEntity
import app.session.DeviceRegistration
import zennonix.core.ZennonixRuntime
import java.io.File
import java.util.HashMap

// variant 0: registers the device for a notification, 1: uploads a feedback image, otherwise: uploads a log or dyninfo file
internal class PushUploadJob(val variant: Int, val primary: Any, val secondary: Any) {
    /**
     * Returns the executor's response for the single request its branch builds; no branch retries
     * or inspects it.
     */
    suspend fun create(outboundCallback: EventConfig, authToken: String?, appData: DeviceRegistration, userInfo: ZennonixUserInfo?): ApiResponse {
        return when (variant) {
            0 -> {
                // These casts throw ClassCastException when primary and secondary do not match the
                // variant, for example a File passed with variant 0.
                val nfId = primary as String
                val type = secondary as DeviceIdType
                val bearer = "Bearer $authToken"
                val mapId = appData.zennonixMapId
                val apId = appData.zennonixApid
                // WITH_ID sends deviceid and ANON sends anondeviceid, never both;
                // syncNotificationStatus picks ANON for tracking modes 4, 5 and 6.
                val actualId = if (type == DeviceIdType.WITH_ID) appData.deviceId else null
                val anonId = if (type == DeviceIdType.ANON) appData.anonymousId else null
                val baseUrl = ZennonixRuntime.getPortalId()
                val fwId = ZennonixRuntime.getProjectId()
                
                val framework = appData.zennonixFrameworkId
                val appVerId = appData.zennonixAppVersionId

                // Path is /sdk/v1/{portal}/{project}/pushnotification/device, so the portal and
                // project ids must already be set in ZennonixRuntime.
                val url = "/sdk/v1/$baseUrl/$fwId/pushnotification/device"
                val req = ZennonixRequestBuilder(url).apply {
                    queryParams = HashMap<String, String>().apply {
                        // The status query value is always register in this branch.
                        put("status", "register")
                        actualId?.let { put("deviceid", it) }
                        anonId?.let { put("anondeviceid", it) }
                        put("frameworkid", framework)
                        put("appversionid", appVerId)
                    }
                    headers = HashMap<String, String>().apply {
                        put("mapid", mapId)
                        put("apid", apId)
                        // Unlike the device ids, the notification id travels in a header rather
                        // than the query.
                        put("notificationid", nfId)
                        put("Authorization", bearer)
                    }
                }.build()
                outboundCallback.execute(req)
            }
            1 -> {
                val attachment = primary as File
                val fb = secondary as FeedbackEntity
                val multipart = ZennonixMultiPartFormData("attachment", attachment.name, "image/*", attachment)
                val bearer = "Bearer $authToken"
                val mapId = appData.zennonixMapId
                val apId = appData.zennonixApid
                // The feedback's id fills the timestamp argument of addFeedbackAttachment.
                val timestamp = fb.feedbackId
                val domain = ZennonixRuntime.getPortalId()
                val siteId = ZennonixRuntime.getProjectId()
                val appId = appData.zennonixAppVersionId
                val req = ZennonixRequestFactory.addFeedbackAttachment(bearer, mapId, apId, timestamp, domain, siteId, multipart, appData.zennonixFrameworkId, appId)
                outboundCallback.execute(req)
            }
            else -> {
                val attachment = primary as AttachmentEntity
                val fb = secondary as FeedbackEntity
                // isLogFile picks both the form field and the file name: logfile_compressed with
                // logfile.txt, otherwise dyninfo_compressed with dyninfo.txt, read from fileUri.
                val multipart = if (attachment.isLogFile) {
                ZennonixMultiPartFormData("logfile_compressed", "logfile.txt", "text/*", File(attachment.fileUri))
            } else {
                ZennonixMultiPartFormData("dyninfo_compressed", "dyninfo.txt", "text/*", File(attachment.fileUri))
            }
                val bearer = "Bearer $authToken"
                val mapId = appData.zennonixMapId
                val apId = appData.zennonixApid
                val timestamp = fb.feedbackId
                val domain = ZennonixRuntime.getPortalId()
                val siteId = ZennonixRuntime.getProjectId()
                val appId = appData.zennonixAppVersionId
                val req = ZennonixRequestFactory.addFeedbackAttachment(bearer, mapId, apId, timestamp, domain, siteId, multipart, appData.zennonixFrameworkId, appId)
                outboundCallback.execute(req)
            }
        }
    }
}
