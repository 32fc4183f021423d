/*
 * Suspend helpers that run blocking work on Dispatchers.IO and then pass the result to a callback
 * or config object on Dispatchers.Main. They also upload push stats and fetch remote update data,
 * each under a mutex owned by the object passed in, and resolve a JWT with a single retry. Other
 * helpers start an image interceptor chain and apply a list of data migrations in order. The
 * object itself holds no state, so any locking or ordering depends on the arguments callers pass.
 */
package app.sync

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.datastore.core.DataMigration
import app.image.EventListener
import app.image.ImageLoaderImpl
import app.image.intercept.InterceptorChain
import app.image.request.ImageRequest
import app.image.size.Size
import app.database.adapters.MultiRoleHandler
import app.push.PushStatsManager
import app.services.ServiceLocator
import app.update.SingleModuleUpdatesRequest
import zennonix.util.ZennonixUtils as AppticsUtils
import zennonix.token.ZennonixJwtInfo
import app.zcommon.JwtUserInfo
import zennonix.core.ZennonixRuntime
import zennonix.core.Feature
import zennonix.engagement.Engagement
import zennonix.engagement.EngagementSyncManager
import zennonix.util.ZennonixUtils
import app.sync.FeedbackConfig
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object SyncWorker {
    internal suspend fun saveAndSetupFeedback(
        db: AccountDatabase,
        name: String,
        token: String,
        configValue: String,
        config: FeedbackConfig,
    ) {
        // The config is called only after the IO work has returned, so setForOpt always gets a
        // finished response, never one still in progress.
        val response =
            withContext(Dispatchers.IO) {
                saveOrMigrate(db, name, token)
            }
        withContext(Dispatchers.Main) {
            config.setForOpt(db, response, configValue, token)
        }
    }

    internal suspend fun CoroutineScope.loadCrashAndNotify(
        profile: AuthToken?,
        manager: TokenManager,
        db: AccountDatabase,
        listener: TokenListener,
    ) {
        val tokenResult =
            withContext(Dispatchers.IO) {
                manager.fetchToken(profile)
            }
        // The token is stored only when a profile exists, but the listener below is still called
        // with a null profile and the fetched result.
        if (profile != null) {
            withContext(Dispatchers.IO) {
                db.saveToken(profile, tokenResult)
            }
        }
        withContext(Dispatchers.Main) {
            listener.onTokenFetch(profile, tokenResult)
        }
    }

    internal suspend fun refreshTokenForContext(
        manager: TokenManager,
        context: Context,
        config: TokenResult,
        token: AuthToken,
        db: AccountDatabase,
    ) {
        // The token request runs in the caller's context rather than being moved to IO; only
        // setForOpt is switched to Main.
        val iamToken = manager.requestToken(context, config.token, token)
        withContext(Dispatchers.Main) {
            iamToken.setForOpt(db, token, config, context)
        }
    }

    internal suspend fun CoroutineScope.fetchAndApplyRequest(
        db: AccountDatabase,
        name: String,
        params: HashMap<String, String>,
        headers: HashMap<String, String>,
        extra: MultiRoleHandler,
    ) {
        val response = withContext(Dispatchers.IO) { saveRequest(db, name, params, headers) }
        // A null response gives a null object_, which processModuleRequest receives unchanged.
        val object_ = response?.jsonObject
        withContext(Dispatchers.Main) {
            extra.processModuleRequest(object_)
        }
    }

    /**
     * Builds the chain at interceptor index 0 with the request as both the initial and current
     * request, and sets the flag only when a placeholder bitmap is given. The result is whatever
     * proceed returns.
     */
    internal suspend fun CoroutineScope.decodeBitmapRequest(
        request: ImageRequest,
        imageLoader: ImageLoaderImpl,
        size: Size,
        eventListener: EventListener,
        placeholderBitmap: Bitmap?,
    ) = InterceptorChain(
        request,
        imageLoader.interceptors,
        0,
        request,
        size,
        eventListener,
        placeholderBitmap != null,
    ).proceed(request)

    internal suspend fun runRemoteUpdateSync(
        owner: SingleModuleUpdatesRequest,
        type: Feature,
    ): JSONObject? {
        val mutex = owner.mutex
        // A concurrent caller waits here rather than returning, and the finally block unlocks on
        // every exit, including the early null return when there is no current device.
        mutex.lock()
        try {
            val device = owner.deviceManager.getCurrentDevice() ?: return null
            val result = owner.networkClient.execute(device.rowId, -1) { owner.createRequest(type) }
            val response = result.response
            if (result.isSuccess) {
                // Only the key that matches the requested feature is returned. For example, a
                // REMOTE_CONFIG call whose response has only "appupdate" returns null.
                if (type == Feature.IN_APP_UPDATE && response.has("appupdate")) {
                    return response.getJSONObject("appupdate")
                } else if (type == Feature.REMOTE_CONFIG && response.has("remoteconfig")) {
                    return response.getJSONObject("remoteconfig")
                }
            }
            return null
        } finally {
            mutex.unlock()
        }
    }

    // Sync Push Stats
    internal suspend fun PushStatsManager.syncPushStats() {
        // A second caller returns at once instead of waiting for the running sync to finish.
        if (this.mutex.isLocked) {
            if (AppticsUtils.isDebugLoggingEnabled()) {
                Log.d("Zennonix Debug", "Zennonix Push: Push stats sync is running already", null)
            }
            return
        }
        this.mutex.lock()
        try {
            val calendar = Calendar.getInstance()
            // The cutoff is seven days before now, and older stats are deleted before the
            // remaining ones are read.
            calendar.add(Calendar.DATE, -7)
            ZennonixRuntime.runOnDatabase(this.database) { deleteStatsBefore(it, calendar) }
            val stats = ZennonixRuntime.runOnDatabase(this.database) { it.pushStatsDao().getAll() }
            if (stats == null || stats.isEmpty()) {
                return
            }
            // One request per (device row, flag) group, at most maxBatchCount groups per run
            val grouped = stats.groupBy { Pair(it.deviceRowId, it.isAnonymous) }
            var count = 0
            for ((key, groupStats) in grouped) {
                val intValue = key.first
                val booleanValue = key.second
                // The count goes up before the check. With maxBatchCount 2 and three groups, the
                // third group makes count 3, which is more than 2, so that group is not sent in
                // this run.
                if (++count > this.maxBatchCount) {
                    break
                }
                val array = JSONArray()
                val ids = ArrayList<Int>()
                for (stat in groupStats) {
                    val item = JSONObject()
                    item.put("notificationid", stat.notificationId)
                    item.put("timestamp", stat.timestamp)
                    item.put("status", stat.status)
                    array.put(item)
                    ids.add(stat.id)
                }
                if (array.length() > 0) {
                    val payload = JSONObject()
                    payload.put("pnstats", array)
                    // The ids list matches the JSON entries one for one and is sent with that
                    // group's device row and flag.
                    uploadStats(ids, intValue, booleanValue, payload)
                }
            }
        } finally {
            this.mutex.unlock(null)
        }
    }

    internal suspend fun resolveJwt(
        manager: ZennonixJwtInfo,
        info: JwtUserInfo
    ): String? {
        val payload = manager.buildPayload(info) ?: return null
        // The token is cleared and saved to the database before the request is sent.
        info.token = ""
        ZennonixRuntime.runOnDatabase(manager.database) { it.updateJwtInfo(info) }
        val result = manager.send(payload)
        if (result.errorCode == 9) {
            var removed = false
            for (userId in info.userIds) {
                // Ids that do not parse as a Long throw and are skipped, so only numeric ids are
                // removed from the JWT store.
                try {
                    userId.toLong()
                    ServiceLocator.getJwtStore().removeUser(userId)
                    removed = true
                } catch (e: Exception) {
                }
            }
            // With no removals, control falls through to the check below. Since 9 is not 7, the
            // first result is parsed as it is.
            if (removed) {
                // Retry once with a freshly built payload
                val retryPayload = manager.buildPayload(info) ?: return null
                return manager.parseResult(manager.send(retryPayload), info)
            }
        }
        // Only code 7 leads to the one retry below; any other code is parsed straight away.
        if (result.errorCode != 7) {
            return manager.parseResult(result, info)
        }
        // Retry once with a freshly built payload
        val retryPayload = manager.buildPayload(info) ?: return null
        return manager.parseResult(manager.send(retryPayload), info)
    }

    internal suspend fun countEntries(
        startData: Any?,
        migrations: List<DataMigration<Any?>>,
        cleanUps: ArrayList<suspend () -> Unit>
    ): Any? {
        // Each migration whose shouldMigrate returns true sees the previous one's output. Its
        // cleanup is queued before migrate runs, so it is queued even if migrate throws, and no
        // cleanup is run here.
        var data = startData
        for (migration in migrations) {
            if (migration.shouldMigrate(data)) {
                cleanUps.add { migration.cleanUp() }
                data = migration.migrate(data)
            }
        }
        return data
    }
}
