/*
 * Sends one authenticated upload as a suspend function of an EventConfig, a bearer token, a device
 * registration and optional user info. The variant fixed at construction picks the route. Variants
 * 0 and 1 upload crash rows built by CrashTracker and then record an attempt time on those rows.
 * Any other value (2 from the payload constructor) sends a compressed engagement payload and then
 * schedules cleanup. Each route reads only the fields its constructor filled, through !!, and
 * chooses identity fields by whether user info is present.
 */
package app.talronor

import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRequestBuilder
import app.zennonix.network.EventConfig
import app.zennonix.network.ZennonixRequestFactory
import app.zennonix.sync.ZennonixUserInfo
import app.session.DeviceRegistration
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import zennonix.engagement.EngagementCleanupCoroutine
import zennonix.engagement.EngagementStats
import zennonix.engagement.EngagementSyncManager
import org.json.JSONArray
import org.json.JSONObject

class EngagementRequestSender private constructor(
    private val variant: Int,
    private val crashTracker: CrashTracker?,
    private val limit: Int,
    private val list: ArrayList<Int?>?,
    private val array: JSONArray?,
    private val payload: JSONObject?,
    private val manager: EngagementSyncManager?
) : suspend (EventConfig, String?, DeviceRegistration, ZennonixUserInfo?) -> ApiResponse {

    /**
     * Engagement form: variant 2 sends every invoke to sendEngagement, and the crash fields stay
     * null.
     */
    constructor(payload: JSONObject, manager: EngagementSyncManager, limit: Int) :
            this(2, null, limit, null, null, payload, manager)

    /**
     * Crash form: the caller must pass 0 or 1, because any other variant routes to sendEngagement,
     * where payload!! throws on the null payload set here.
     */
    constructor(
        crashTracker: CrashTracker,
        limit: Int,
        list: ArrayList<Int?>,
        array: JSONArray,
        variant: Int
    ) : this(variant, crashTracker, limit, list, array, null, null)

    // 0 uploads crash rows with prefetched values, 1 uploads crash rows with auth, anything else sends engagement data.
    override suspend fun invoke(
        scope: EventConfig,
        token: String?,
        appInfo: DeviceRegistration,
        deviceInfo: ZennonixUserInfo?
    ): ApiResponse = when (variant) {
        0 -> sendCrashRowsPrefetched(scope, token, appInfo, deviceInfo)
        1 -> sendCrashRowsWithAuth(scope, token, appInfo, deviceInfo)
        else -> sendEngagement(scope, token, appInfo, deviceInfo)
    }

    /**
     * Looks up retry stats for the rows, uploads the exception payload through scope.execute with
     * a second argument of true, and then updates the rows' last attempt.
     */
    suspend fun sendCrashRowsPrefetched(
        scope: EventConfig,
        token: String?,
        appInfo: DeviceRegistration,
        deviceInfo: ZennonixUserInfo?
    ): ApiResponse {
        val tracker = crashTracker!!
        val rows = list!!
        // Null ids are dropped before the stats lookup. If info is null, the retry count and both
        // attempt times are sent as null.
        val info = tracker.fetchRowStats(limit, ArrayList(rows.filterNotNull()))
        // Captured before the request, so the stored last-attempt time marks when sending began,
        // not when the response arrived.
        val deviceTimestamp = System.currentTimeMillis()
        // With user info present, deviceId is sent and anonymousId is null; without it, the
        // reverse. The org id is sent only when user info exists and its org id is not blank, so "
        // " becomes null.
        return scope.execute(
            ZennonixRequestFactory.uploadException(
                ZennonixFeature.initialized,
                limit.toString(),
                "Bearer $token",
                appInfo.zennonixMapId,
                appInfo.zennonixApid,
                tracker.context.packageName,
                if ((deviceInfo != null)) appInfo.deviceId else null,
                (if (deviceInfo == null) appInfo.anonymousId else null),
                (if (deviceInfo == null || deviceInfo.zennonixOrgId.isBlank()) null else deviceInfo.zennonixOrgId),
                deviceInfo?.zennonixUserId,
                tracker.buildExceptionPayload(array!!, appInfo), ZennonixRuntime.getPortalId(),
                ZennonixRuntime.getProjectId(), appInfo.zennonixFrameworkId, appInfo.zennonixAppVersionId, info?.retryCount,
                info?.firstAttemptTimestamp,
                info?.lastAttemptTimestamp
            ), true
        ).also {
            // Runs once a response is returned, whatever its content; an exception from the
            // request skips it. LastAttemptUpdater gets the original list, nulls included.
            ZennonixRuntime.withDatabase(tracker.zennonixDB) {
                LastAttemptUpdater(limit, rows, deviceTimestamp).updateLastAttempt(it)
            }
        }
    }

    /**
     * Builds the same request with the same identity rules as sendCrashRowsPrefetched, but sends
     * it through scope.e with no extra flag, then applies the same last-attempt update.
     */
    suspend fun sendCrashRowsWithAuth(
        scope: EventConfig, token: String?, appInfo: DeviceRegistration,
        deviceInfo: ZennonixUserInfo?
    ): ApiResponse {
        val tracker = crashTracker!!
        val rows = list!!
        val info = tracker.fetchRowStats(limit, ArrayList(rows.filterNotNull()))
        val deviceTimestamp = System.currentTimeMillis()
        return scope.e(
            ZennonixRequestFactory.uploadException(
                ZennonixFeature.initialized,
                limit.toString(),
                "Bearer $token",
                appInfo.zennonixMapId,
                appInfo.zennonixApid,
                tracker.context.packageName,
                if ((deviceInfo != null)) appInfo.deviceId else null,
                (if (deviceInfo == null) appInfo.anonymousId else null),
                (if (deviceInfo == null || deviceInfo.zennonixOrgId.isBlank()) null else deviceInfo.zennonixOrgId),
                deviceInfo?.zennonixUserId,
                tracker.buildExceptionPayload(array!!, appInfo),
                ZennonixRuntime.getPortalId(), ZennonixRuntime.getProjectId(), appInfo.zennonixFrameworkId, appInfo.zennonixAppVersionId,
                info?.retryCount, info?.firstAttemptTimestamp,
                info?.lastAttemptTimestamp
            )
        ).also {
            ZennonixRuntime.withDatabase(tracker.zennonixDB) {
                LastAttemptUpdater(limit, rows, deviceTimestamp).updateLastAttempt(it)
            }
        }
    }

    suspend fun sendEngagement(
        scope: EventConfig,
        token: String?, appInfo: DeviceRegistration, deviceInfo: ZennonixUserInfo?
    ): ApiResponse {
        val payload = payload!!
        val manager = manager!!
        val entity = appInfo.toJson()!!
        // Mutates the caller's JSONObject: "meta" is added or overwritten. It must be set before
        // compression so that it reaches the body.
        payload.put("meta", entity)
        val builder: ZennonixRequestBuilder
        // Compressed once, before the endpoint is chosen, and reused as the body on both branches.
        val compress = ZennonixRuntime.compress(manager.context, payload.toString())

        // engagement variables
        val stats = manager.updateEngagementRetry(manager, limit)

        // Taken before sending and later handed to EngagementCleanupCoroutine along with limit.
        val deviceTimestamp = System.currentTimeMillis()
        val deviceId = if (deviceInfo != null) appInfo.deviceId else null
        val anonDeviceId = if (deviceInfo == null) appInfo.anonymousId else null
        val customerGroupId =
            if (deviceInfo == null || deviceInfo.zennonixOrgId.isBlank()) null else deviceInfo.zennonixOrgId
        val userId = deviceInfo?.zennonixUserId
        // Payloads whose first event carries a readable "event" id use the v1_1 endpoint.
        if (!payload.has("events") ||
            payload.getJSONArray("events").length() == 0
            || !eventReadable(payload)
        ) {
            // Reached when "events" is missing or empty, or when its first entry has no long
            // "event"; for example {"events":[]} lands here. The debug path is used exactly when
            // ZennonixFeature.initialized is true.
            val url: String
            if ((ZennonixFeature.initialized)) {
                //Output: /sdk/v1/{portalId}/{projectId}/debug/engagement/add
                url = "/sdk/v1/" + ZennonixRuntime.getPortalId() + "/" + ZennonixRuntime.getProjectId() +
                        "/debug/engagement/add"
            } else {
                //Output: /sdk/v1/{portalId}/{projectId}/engagement/add
                url = "/sdk/v1/" + ZennonixRuntime.getPortalId() + "/" + ZennonixRuntime.getProjectId() +
                        "/engagement/add"
            }
            builder = createEngagementRequest(
                url, "Bearer $token", appInfo.zennonixMapId, appInfo.zennonixApid,
                deviceId, anonDeviceId, customerGroupId, userId,
                appInfo.zennonixAppVersionId, appInfo.zennonixFrameworkId, stats, compress
            )
        } else {
            // App version and framework ids are passed as null, so this request carries no
            // appversionid or frameworkid query parameters.
            builder = createEngagementRequest(
                "/sdk/api/zennonix/v1_1/engagement/add",
                "Bearer $token", appInfo.zennonixMapId, appInfo.zennonixApid,
                deviceId, anonDeviceId, customerGroupId, userId,
                null, null, stats, compress
            )
        }
        // Cleanup is scheduled on manager.database only after a response is returned, using the
        // same limit and the pre-send timestamp.
        return scope.e(builder.build())
            .also {
                ZennonixRuntime.runOn(
                    manager.database, EngagementCleanupCoroutine(
                        limit,
                        deviceTimestamp, null
                    )
                )
            }
    }

    /**
     * Returns true only when events[0] is an object whose "event" value getLong can read. A
     * missing array, a non-object entry, or a missing or unreadable value throws and yields false.
     */
    private fun eventReadable(payload: JSONObject): Boolean {
        try {
            val event = payload.getJSONArray("events").getJSONObject(0)
            event.getLong("event")
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Identity headers always go in, while each nullable identity or version argument becomes a
     * query parameter only when non-null.
     */
    private fun createEngagementRequest(
        url: String, token: String, mapId: String,
        apid: String, deviceId: String?, anonDeviceId: String?,
        customerGroupId: String?, userId: String?,
        appVersionId: String?, frameworkId: String?,
        stats: EngagementStats?, body: String
    ): ZennonixRequestBuilder {
        val builder = ZennonixRequestBuilder(url)
        val headers = HashMap<String, String>()
        headers["Authorization"] = token
        headers["mapid"] = mapId
        headers["apid"] = apid
        // The header says gzip because the body comes from ZennonixRuntime.compress.
        headers["Content-Encoding"] = "application/gzip"
        builder.headers = headers
        val data: HashMap<String, String> = HashMap()
        if (deviceId != null) data["deviceid"] = deviceId
        if (anonDeviceId != null) data["anondeviceid"] = anonDeviceId
        if (customerGroupId != null) data["customergroupid"] = customerGroupId
        if (appVersionId != null) data["appversionid"] = appVersionId
        if (frameworkId != null) data["frameworkid"] = frameworkId
        if (userId != null) data["userid"] = userId
        // The three retry parameters are sent together or not at all, depending on whether stats
        // is null.
        if (stats != null) {
            data["attempt"] = stats.retryCount.toString()
            data["firstattempttime"] = stats.firstAttemptTimestamp.toString()
            data["lst"] = stats.lastAttemptTimestamp.toString()
        }
        builder.queryParams = data
        // The body is the compressed string from sendEngagement, which matches the gzip header set
        // above.
        builder.body = body
        return builder
    }
}
