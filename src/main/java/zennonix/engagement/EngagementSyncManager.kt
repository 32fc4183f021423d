/*
 * Buffers engagement records in memory, groups them into JSON payloads for upload, and handles
 * sending and retry bookkeeping for stored rows by id. trackEngagement records each engagement on
 * an IO coroutine. Once the summed size reaches batchSize, buildPayload builds the queue into a
 * payload and sendPayload, when tracking allows, runs EngagementStatsSaver with it.
 * flushEngagementData forces the same flush early, subject to a 15-second interval and a 60-second
 * throttle window read from preferences. pendingEngagements and pendingCount are shared state,
 * guarded by queueMutex on the record and flush paths.
 */
package zennonix.engagement

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRepository
import app.zennonix.sync.ApptiscRequestHolder
import app.zennonix.sync.lookupEngagementStatsRow
import app.services.ServiceLocator
import app.session.ZennonixConfig
import app.session.DeviceTrackingManager
import app.session.SyncCoroutine
import app.talronor.EngagementRequestSender
import zennonix.core.ZennonixDatabaseHolder
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import zennonix.util.ZennonixUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

class EngagementSyncManager(
    internal val context: Context,
    internal val database: ZennonixDatabaseHolder,
    internal val authProtocol: ZennonixRepository,
    internal val deviceManager: ZennonixConfig,
    internal val userManager: ApptiscRequestHolder,
    internal val deviceTrackingState: DeviceTrackingManager,
    internal val preferences: SharedPreferences
) : ClientProvider {
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val queueCapacity : Int = 10000
    /**
     * Shared queue of engagements awaiting a flush; recordEngagement and syncEngagements change it
     * only while holding queueMutex, and each flush clears it together with pendingCount.
     */
    internal val pendingEngagements = ArrayList<Engagement>()
    /**
     * Holds the sum of engagement.size() over the queue rather than its element count, so one
     * engagement may count for several toward batchSize.
     */
    internal val pendingCount = AtomicInteger(0)
    /**
     * Threshold on pendingCount: with sizes 2 then 1, the first call leaves the total at 2 and
     * waits, and the second reaches 3 and flushes.
     */
    internal val batchSize : Int = 3
    internal val maxRetries : Int = 3
    internal val lastEngagementRowId = AtomicLong(0L)
    internal val queueMutex = Mutex()
    internal val syncMutex = Mutex()

    /**
     * Sends one stored row's JSON body through authProtocol and records the outcome. With no
     * network it returns a failed response with statusCode 4 and skips the database. A parse
     * error, a thrown exception or a null result from execute gives the same failed response,
     * which is still passed to SyncCoroutine.syncEngagement along with rowId.
     */
    suspend fun sendEngagement(manager: EngagementSyncManager, rowId: Int, requestType: Int, i: Int, str: String): ApiResponse {
        if (!ZennonixRuntime.isNetworkAvailable(manager.context)) {
            return ApiResponse(null).apply {
                success = false
                statusCode = 4
            }
        }
        val apiResponse = runCatching {
            val payload = JSONObject(str)
            // Drop the rate-us block when its first entry carries a popup source
            if (payload.has("rateus")) {
                val rateUs = payload.getJSONArray("rateus")
                // Only the first entry is inspected; if it lacks popupsource, the whole array is
                // sent as is.
                if (rateUs.length() > 0 && rateUs.getJSONObject(0).has("popupsource")) {
                    payload.remove("rateus")
                }
            }
            manager.authProtocol.execute(requestType, i, EngagementRequestSender(payload, manager, rowId))
        }.getOrNull() ?: ApiResponse(null).apply {
            success = false
            statusCode = 4
        }
        ZennonixRuntime.withDatabase(manager.database) { db -> SyncCoroutine().syncEngagement(db, apiResponse, rowId, manager) }
        return apiResponse
    }

    /**
     * Marks one more attempt on a stored row. It returns null and writes nothing when the row is
     * missing. Otherwise it stamps lastAttemptTimestamp with the current time, bumps retryCount (0
     * becomes 1, 2 becomes 3) and writes the row back before returning it.
     */
    suspend fun updateEngagementRetry(manager: EngagementSyncManager, rowId: Int): EngagementStats? {
        val engagementStats = ZennonixRuntime.withDatabase(manager.database) { db -> lookupEngagementStatsRow(db, rowId) }
        if (engagementStats == null) {
            val message = "Engagement with rowId $rowId not found."
            val features = ZennonixFeature.registeredFeatures
            if (ZennonixUtils.isDebugLogEnabled()) {
                Log.d("Zennonix Debug", message, null)
            }
            return null
        }
        // lastEngagementRowId holds the row's last attempt time, not a row id; SyncTimeUpdater
        // puts it back on the row when the upload fails for the network or a throttle.
        manager.lastEngagementRowId.set(engagementStats.lastAttemptTimestamp)
        engagementStats.lastAttemptTimestamp = System.currentTimeMillis()
        val retryCount = engagementStats.retryCount
        // The first retry sets the count to 1 and records when attempts began. Later retries only
        // increment, so firstAttemptTimestamp keeps its original value.
        if (retryCount == 0) {
            engagementStats.retryCount = 1
            engagementStats.firstAttemptTimestamp = System.currentTimeMillis()
        } else {
            engagementStats.retryCount += 1
        }
        // The write comes after both field changes, so the row gets the new count and timestamps
        // together.
        ZennonixRuntime.withDatabase(manager.database) { db -> db.engagementDao().update(engagementStats) }
        val updatedMessage = "Engagement with rowId $rowId updated with retry count ${engagementStats.retryCount} and timestamps. First Attempt: ${engagementStats.firstAttemptTimestamp}, Last Attempt: ${engagementStats.lastAttemptTimestamp}"
        val features = ZennonixFeature.registeredFeatures
        if (ZennonixUtils.isDebugLogEnabled()) {
            Log.d("Zennonix Debug", updatedMessage, null)
        }
        return engagementStats
    }

    override suspend fun flushEngagementData() {
        ZennonixUtils.logd("Flush Engagement Data")
        // abs counts the gap whether the stored time is past or future. With no stored value, the
        // default 0 gives a gap equal to the current epoch time, so a first flush passes both
        // checks.
        val elapsed = abs(preferences.getLong("lastEngagementSyncedTime", 0L) - System.currentTimeMillis())
        // A gap of 1 to 15000 ms blocks the flush; a gap of exactly 0 is not caught by this check.
        if (1L <= elapsed && elapsed < 15001L) {
            ZennonixUtils.logd("Engagement data cannot be flushed within 15seconds interval.")
            return
        }
        // While the blocked flag is set, flushes are refused until 60 seconds have passed: a gap
        // of 20000 ms is refused, while 61000 ms proceeds.
        if (preferences.getBoolean("isEngagementSyncBlocked", false) && elapsed < 60000L) {
            ZennonixUtils.logd("Engagement data cannot be flushed at this moment, Throttling Error.")
            return
        }
        // Drains the in-memory queue first, so queued data reaches sendPayload even without
        // network; only with network does EngagementSyncCoroutine then run on the IO dispatcher.
        syncEngagements()
        if (ZennonixRuntime.isNetworkAvailable(context)) {
            withContext(workerDispatcher, EngagementSyncCoroutine(this, true, null))
        }
    }

    /**
     * Hands a built payload on for saving, or discards it. With engagement tracking off for the
     * customer, it returns and leaves the queue alone. When isTrackingPaused() returns false, it
     * empties the queue and count instead of saving.
     */
    internal suspend fun sendPayload(payload: JSONObject) {
        if (!userManager.isEngagementTrackingEnabled()) {
            val features = ZennonixFeature.registeredFeatures
            if (ZennonixUtils.isDebugLogEnabled()) {
                Log.d("Zennonix Debug", "Engagement tracking for the current customer ID is turned off in the Zennonix Console.", null)
            }
            return
        }
        // The status is read before switching to the IO dispatcher and passed into
        // EngagementStatsSaver, which runs as the withContext block.
        val deviceStatus = deviceTrackingState.getTrackingStatus()
        if (!deviceTrackingState.isTrackingPaused()) {
            pendingEngagements.clear()
            pendingCount.set(0)
            return
        }
        withContext(workerDispatcher, EngagementStatsSaver(this, deviceStatus, payload, null))
    }

    suspend fun hasPendingEngagements(): Boolean {
        // A null count from the DAO is treated as zero, so the result is then false.
        val count = ZennonixRuntime.withDatabase(database) { db -> db.engagementDao().getEngagementCount() }
        return (count ?: 0) > 0
    }

    /**
     * Returns at once; when isTrackingPaused() returns true, the engagement is recorded on a new
     * IO coroutine that the caller does not wait for.
     */
    override fun trackEngagement(engagement: Engagement) {
        if (!deviceTrackingState.isTrackingPaused()) {
            val features = ZennonixFeature.registeredFeatures
            if (ZennonixUtils.isDebugLogEnabled()) {
                Log.d("Zennonix Debug", "Usage tracking has been disabled, engagement will not be tracked.", null)
            }
            return
        }
        CoroutineScope(workerDispatcher).launch { recordEngagement(engagement) }
    }

    /**
     * Flushes whatever is queued regardless of batchSize. It returns without touching the queue
     * when isTrackingPaused() is false, tracking is disabled, or the engagement_tracking_status
     * preference is false.
     */
    private suspend fun syncEngagements() {
        if (!deviceTrackingState.isTrackingPaused()) {
            return
        }
        val features = ZennonixFeature.registeredFeatures
        if (ZennonixUtils.isTrackingDisabled() || !ServiceLocator.getPreferences().getBoolean("engagement_tracking_status", true)) {
            return
        }
        // Holding queueMutex keeps recordEngagement from adding while the queue is built and
        // cleared; sendPayload does not take the lock itself, so calling it here does not block.
        queueMutex.lock()
        try {
            buildPayload()?.let { sendPayload(it) }
            // The queue is cleared even when buildPayload returns null, so entries with no JSON
            // are dropped.
            pendingEngagements.clear()
            pendingCount.set(0)
        } finally {
            queueMutex.unlock()
        }
    }

    /**
     * Groups queued engagements by type into JSON arrays under fixed keys, skipping entries whose
     * toJson is null and types not listed. App updates are nested as appupdates.popup. Only
     * non-empty arrays are added, and null comes back when none are, so callers skip sending.
     */
    internal fun buildPayload(): JSONObject? {
        val sessions = JSONArray()
        val events = JSONArray()
        val screens = JSONArray()
        val apis = JSONArray()
        val appUpdates = JSONArray()
        val rateUs = JSONArray()
        val remoteConfig = JSONArray()
        val lanviTec = JSONArray()
        pendingEngagements.forEach { engagement ->
            val entry = engagement.toJson() ?: return@forEach
            when (engagement.type()) {
                EventType.SESSION -> sessions.put(entry)
                EventType.CUSTOM_EVENT -> events.put(entry)
                EventType.API -> apis.put(entry)
                EventType.SCREEN -> screens.put(entry)
                EventType.APP_UPDATE -> appUpdates.put(entry)
                EventType.RATE_US -> rateUs.put(entry)
                EventType.CROSS_PROMO -> lanviTec.put(entry)
                EventType.REMOTE_CONFIG -> remoteConfig.put(entry)
                else -> {}
            }
        }
        val payloadJSON = JSONObject()
        if (sessions.length() > 0) {
            payloadJSON.put("sessions", sessions)
        }
        if (events.length() > 0) {
            payloadJSON.put("events", events)
        }
        if (screens.length() > 0) {
            payloadJSON.put("screens", screens)
        }
        if (apis.length() > 0) {
            payloadJSON.put("apis", apis)
        }
        if (appUpdates.length() > 0) {
            payloadJSON.put("appupdates", JSONObject().apply {
                put("popup", appUpdates)
            })
        }
        if (rateUs.length() > 0) {
            payloadJSON.put("rateus", rateUs)
        }
        if (lanviTec.length() > 0) {
            payloadJSON.put("lanvitec", lanviTec)
        }
        if (remoteConfig.length() > 0) {
            payloadJSON.put("remoteconfig", remoteConfig)
        }
        if (payloadJSON.length() > 0) {
            return payloadJSON
        }
        return null
    }

    /** Queues the engagement; a full batch is saved (moved here from app.sync.SyncWorker, which stays out of the build). */
    internal suspend fun recordEngagement(engagement: Engagement) {
        // Uses the same lock as syncEngagements, so adds, count updates and flushes on the queue
        // don't interleave.
        this.queueMutex.lock()
        try {
            this.pendingEngagements.add(engagement)
            // Below batchSize the engagement only waits in the queue.
            if (this.pendingCount.addAndGet(engagement.size()) < this.batchSize) {
                return
            }
            // Condition Block for Archived
            // Check if Engagement Tracking is enabled in the Settings
            val config = ServiceLocator.getPreferences()
            if (ZennonixUtils.isVersionArchived()
                || !config.getBoolean("engagement_tracking_status", true)
            ) {
                if (ZennonixUtils.isDebugLoggingEnabled()) {
                    Log.d(
                        "Zennonix Debug",
                        "Engagement not added due to archived version or disabled status.",
                        null
                    )
                }
                // Returning here keeps the queue and count, so later calls find the total already
                // at or above batchSize and check again.
                return
            }
            val payload = this.buildPayload()
            if (payload != null) {
                this.sendPayload(payload)
            }
            // The queue is cleared after sendPayload returns, and also when the payload was null.
            this.pendingEngagements.clear()
            this.pendingCount.set(0)
        } finally {
            this.queueMutex.unlock()
        }
    }
}
