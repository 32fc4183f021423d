/*
 * Uploads stored ANR rows as one "anr" exception report. It first updates the rows' retry counters
 * through the tracker, then builds a JSON payload of device meta and exception details, encodes it
 * and sends it through the given EventConfig. Afterwards it writes the sync start time to the same
 * rows in a transaction and returns the server response.
 */
package app.talronor

import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRequestFactory
import app.zennonix.network.EventConfig
import app.zennonix.sync.ZennonixUserInfo
import app.session.DeviceRegistration
import org.json.JSONArray
import org.json.JSONObject

class CrashReportUploader(
    private val tracker: CrashTracker2,
    private val rows: ArrayList<Int?>,
    private val exceptionDetails: JSONArray,
) {
    suspend operator fun invoke(config: EventConfig, authToken: String, appMeta: DeviceRegistration, userInfo: ZennonixUserInfo?): ApiResponse{
        val context = tracker.context
        // syncRows raises the rows' retry counters and returns the first matching row, or null
        // when none is found, in which case the three retry fields below are sent as null.
        val engagementStatsDao = tracker.syncRows(rows)
        // Taken before the request, so the time written afterwards marks when this attempt began,
        // not when it ended.
        val syncStartTime = System.currentTimeMillis()
        val enabled = ZennonixFeature.initialized
        val token = "Bearer $authToken"
        val packageId = context.packageName
        // A blank org id is treated as absent and sent as null.
        val zennonixOrg = userInfo?.zennonixOrgId?.takeIf { !it.isBlank() }
        val anrPayload = JSONObject().apply {
            put("meta", appMeta.toJson())
            put("exceptiondetails", exceptionDetails)
        }.toString()
        val encodedPayload = ZennonixRuntime.encodePayload(context, anrPayload)
        val sdkVersion = ZennonixRuntime.getSDKVersion()
        val osVersion = ZennonixRuntime.getOSVersion()
        val retryCount = engagementStatsDao?.retryCount
        val firstAttemptTimestamp = engagementStatsDao?.firstAttemptTimestamp
        val lastAttemptTimestamp = engagementStatsDao?.lastAttemptTimestamp
        // Identity depends on userInfo: with it, the device id and user id are sent and the
        // anonymous id is null; without it, only the anonymous id is sent.
        val request = ZennonixRequestFactory.uploadException(enabled,"anr",token, appMeta.zennonixMapId, appMeta.zennonixApid,packageId, if(userInfo != null) appMeta.deviceId else null, if(userInfo == null) appMeta.anonymousId else null, zennonixOrg, if(userInfo != null) userInfo?.zennonixUserId else null, encodedPayload, ZennonixRuntime.getPortalId(), ZennonixRuntime.getProjectId(), appMeta.zennonixFrameworkId, appMeta.zennonixAppVersionId, retryCount, firstAttemptTimestamp, lastAttemptTimestamp)
        val apiResponse = config.execute(request)
        // Nothing checks apiResponse before this point, so the rows are stamped after failed and
        // successful uploads alike; an exception from execute skips this step.
        ZennonixRuntime.withDatabase(tracker.zennonixDB){
            val anrStatsDao = it.anrStatsDaos()
            withTransaction(anrStatsDao.database, AnrStatsTimestampTask(anrStatsDao, rows, syncStartTime, 1))
        }
        return apiResponse
    }
}
