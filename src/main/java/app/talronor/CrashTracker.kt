/*
 * Stores captured crash and non-fatal reports in local tables and uploads them per session in
 * batches capped by size. sendCrashEvent writes one report for the current device and user,
 * putting it in the crash table or the non-fatal table. syncCrashes and syncNonFatals later walk
 * each session's rows from one row id to the next, reshape them with normalizeExceptionArray, and
 * pass them to AuthRequestLauncher as type 1 or type 2. Both syncs share the
 * lastExceptionsSyncedTime and isExceptionSyncBlocked preferences, so an upload of either kind
 * that ends with any status but 3 holds back the next upload of both kinds. Retry counts are
 * advanced by markCrashRowsSent and markNonFatalRowsSent, and fetchRowStats picks between them by
 * type.
 */
package app.talronor

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import app.zennonix.network.ZennonixRepository
import app.zennonix.sync.ApptiscRequestHolder
import app.session.ZennonixConfig
import app.session.DeviceRegistration
import app.session.DeviceTrackingManager
import zennonix.core.ZennonixDatabaseHolder
import zennonix.core.ZennonixRuntime
import zennonix.core.ZennonixRuntime.encodePayload as buildPayload
import zennonix.util.ZennonixUtils
import java.util.Calendar
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Takes the database holder, repositories, preferences and a worker dispatcher; the dispatcher
 * defaults to Dispatchers.IO and is exposed read-only as dispatcher.
 */
class CrashTracker @JvmOverloads constructor(
    val context: Context,
    val zennonixDB: ZennonixDatabaseHolder,
    val zennonixAuthProtocol: ZennonixRepository,
    val zennonixDeviceManager: ZennonixConfig,
    val zennonixUserManager: ApptiscRequestHolder,
    val zennonixDeviceTrackingState: DeviceTrackingManager,
    val preferences: SharedPreferences,
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private val corruptedRowMax = 3
    /**
     * Upper bound on one upload batch, counted in characters of the serialized JSON array. Rows
     * that don't fit stay in the table for a later sync.
     */
    private val crashBodyMaxLength = 500000
    /**
     * Set by markCrashRowsSent to the lastAttemptTimestamp of the last matched row;
     * lastUpdatedNonFatalRowId plays the same part for markNonFatalRowsSent.
     */
    val lastUpdatedCrashRowId = AtomicLong(0)
    val lastUpdatedNonFatalRowId = AtomicLong(0)
    /**
     * Lets sendCrashEvent add only one crash row at a time; nonFatalBuilderMutex does the same for
     * non-fatal rows.
     */
    private val crashBuilderMutex = Mutex()
    private val nonFatalBuilderMutex = Mutex()
    val crashSyncMutex = Mutex()
    val nonFatalSyncMutex = Mutex()

    // The names session.SyncCoroutine.syncCrash and the background crash sync read.
    val deviceTrackingManager get() = zennonixDeviceTrackingState
    val accountsAdapter get() = zennonixDeviceManager
    val userManager get() = zennonixUserManager
    val dispatcher: CoroutineDispatcher get() = workerDispatcher

    /**
     * Builds CrashStatsQueries from the handle that withDatabase supplies plus this tracker, runs
     * block on it and returns block's result. Each database step in this class is its own call to
     * this helper, so reading one batch takes many separate calls.
     */
    private suspend fun <T> ZennonixDatabaseHolder.runInTransaction(block: suspend CrashStatsQueries.() -> T): T =
        ZennonixRuntime.withDatabase(this) { CrashStatsQueries(it, this@CrashTracker).block() }

    /**
     * Wraps the array and device meta as {"meta": ..., "exceptiondetails": [...]} and returns the
     * string that encodePayload builds from it with context.
     */
    fun buildExceptionPayload(
        crashArray: JSONArray,
        deviceMeta: DeviceRegistration
    ): String {
        val payload = JSONObject()
        payload.put("meta", deviceMeta.toJson())
        payload.put("exceptiondetails", crashArray)
        return buildPayload(context, payload.toString())
    }

    /**
     * Type 1 works on crash rows and type 2 on non-fatal rows; any other type returns null and
     * touches no rows. When no row matches, the result is a RetryInfo whose three fields are all
     * null, not null itself. Its fields come from the last matched row after its retry count was
     * advanced.
     */
    suspend fun fetchRowStats(type: Int, rowIds: ArrayList<Int>): RetryInfo? {
        if (type == 1) {
            val stats = markCrashRowsSent(rowIds)
            return RetryInfo(
                stats?.retryCount,
                stats?.firstAttemptTimestamp,
                stats?.lastAttemptTimestamp
            )
        } else if (type == 2) {
            val stats = markNonFatalRowsSent(rowIds)
            return RetryInfo(
                stats?.retryCount,
                stats?.firstAttemptTimestamp,
                stats?.lastAttemptTimestamp
            )
        }
        return null
    }

    suspend fun syncCrashes() {
        val sessions = zennonixDB.runInTransaction {
            dao().getSessionsDetails(1)
        }
        val lastExceptionsSyncedTime = preferences.getLong("lastExceptionsSyncedTime", 0)
        // Example: a sync 10,000 ms ago gives dateDiff 10,000, inside 1..15000, so this call
        // returns. At 40,000 ms it returns only if the blocked flag is set, and at 70,000 ms it
        // goes on. A missing key reads as 0, which makes dateDiff about the current epoch time and
        // lets the sync run. abs counts a stored time in the future by its distance too.
        val dateDiff =
            abs(lastExceptionsSyncedTime - System.currentTimeMillis())
        // Syncs are held back for 15 seconds after the last one, and for a minute while throttled.
        if (dateDiff in 1..15000) {
            if (ZennonixUtils.isDebugEnabled())
                Log.d(
                    "Zennonix Debug", "Crashes cannot be flushed within 15seconds interval.",
                    null
                )
            return
        } else if (preferences.getBoolean("isExceptionSyncBlocked", false) && dateDiff < 60000) {
            if (ZennonixUtils.isDebugEnabled())
                Log.d(
                    "Zennonix Debug",
                    "Crashes cannot be synced at this moment, Throttling Error",
                    null
                )
            return
        }
        // Drops rows older than seven days before any batch is built, so they are never sent. This
        // happens only when at least one session was returned.
        if (!sessions.isNullOrEmpty()) {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, -7)
            zennonixDB.runInTransaction {
                dao().deleteExceptions(cal.timeInMillis)
            }
        }
        // A null list ends the sync here; an empty list just skips the loop below.
        if (sessions == null) {
            return
        }

        for (session in sessions) {
            val arrayBuilder = JSONArray()
            val rowIds = mutableListOf<Int>()
            // Holds the length of the whole serialized array so far, brackets and commas included.
            // It is recomputed after each add, not summed from row lengths.
            var bodyLength = 0
            var crashStat = zennonixDB.runInTransaction {
                dao().getFirstCrash(session)
            }
            while (crashStat != null && bodyLength < crashBodyMaxLength) {
                // Example: bodyLength 499,000 and a next row of 2,000 characters gives 501,000,
                // which is over 500,000, so the loop stops and that row waits. A first row longer
                // than the limit leaves the array empty, so nothing is sent for that session.
                if (bodyLength + crashStat.crashJson.length > crashBodyMaxLength) {
                    val errorMsg =
                        "ZennonixCrashTracker - The crash body length has exceeded ${
                            bodyLength + crashStat.crashJson.length
                        }."
                    if (ZennonixUtils.isDebugEnabled())
                        Log.d(
                            "Zennonix Debug", errorMsg, null
                        )
                    break
                } else {
                    arrayBuilder.put(JSONObject(crashStat.crashJson))
                    rowIds.add(crashStat.rowId)
                    bodyLength = arrayBuilder.toString().length
                    crashStat = zennonixDB.runInTransaction {
                        // Moves to the row after the current rowId in the same session. The !! is
                        // there because a captured var cannot be smart-cast inside the lambda.
                        dao().getTalroNorOfNextId(session, crashStat!!.rowId)
                    }
                }
            }

            if (arrayBuilder.length() > 0) {
                // Reshapes the parsed objects in place; they were just parsed from crashJson, so
                // no stored row changes.
                val normalizedCrashes = normalizeExceptionArray(arrayBuilder)

                val res = withContext(Dispatchers.IO) {
                    // Runs on Dispatchers.IO with type 1, these row ids and the reshaped array.
                    // The statusCode of the result decides every step that follows.
                    AuthRequestLauncher(
                        false, this@CrashTracker,
                        session.deviceRowId,
                        session.userRowId,
                        1,
                        ArrayList<Int?>(rowIds),
                        normalizedCrashes
                    ).launch()
                }
                // Any status except 3 restarts the 15-second hold, which syncNonFatals obeys as
                // well.
                if (res.statusCode != 3)
                    preferences.edit {
                        putLong(
                            "lastExceptionsSyncedTime", System.currentTimeMillis()
                        )
                    }
                // On status 5, sets the blocked flag, which stretches the hold to 60 seconds, and
                // records the attempt time on these rows. It then returns, so the remaining
                // sessions wait for a later sync.
                if (res.statusCode == 5) {
                    preferences.edit {
                        putBoolean(
                            "isExceptionSyncBlocked", true
                        )
                    }
                    zennonixDB.runInTransaction {
                        dao().updateAttemptTime(rowIds)
                    }
                    return
                }
                // Any other status clears the flag and stores the response against these rows
                // through saveRetryCount.
                preferences.edit {
                    putBoolean("isExceptionSyncBlocked", false)
                }
                zennonixDB.runInTransaction {
                    dao().saveRetryCount(res, rowIds, type = 1)
                }
            } else {
                val errorMsg = "ZennonixCrashTracker - Crash Stats Array is Empty."
                if (ZennonixUtils.isDebugEnabled())
                    Log.d(
                        "Zennonix Debug", errorMsg, null
                    )
            }
        }
    }

    /**
     * Same batching as syncCrashes but for type 2 rows. The hold check runs before sessions are
     * read, it logs nothing while held back, and a null session list returns at once.
     */
    suspend fun syncNonFatals() {

        val lastExceptionsSyncedTime =
            preferences.getLong("lastExceptionsSyncedTime", 0)
        val dateDiff =
            abs(lastExceptionsSyncedTime - System.currentTimeMillis())
        if (dateDiff in 1..15000) {
            return
        } else if (preferences.getBoolean("isExceptionSyncBlocked", false) && dateDiff < 60000) {
            return
        }
        val sessions = zennonixDB.runInTransaction {
            dao().getSessionsDetails(2)
        } ?: return
        if (!sessions.isNullOrEmpty()) {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, -7)
            zennonixDB.runInTransaction {
                // Drops type 2 rows older than seven days.
                dao().deleteExceptions(cal.timeInMillis, 2)
            }
        }
        for (session in sessions) {
            var arrayBuilder = JSONArray()
            var rowIds = mutableListOf<Int>()
            var bodyLength = 0
            var crashStat = zennonixDB.runInTransaction {
                dao().getFirstNonFatal(session)
            }
            while (crashStat != null && bodyLength < crashBodyMaxLength) {
                if (bodyLength + crashStat.crashJson.length > crashBodyMaxLength) {
                    val errorMsg =
                        "ZennonixCrashTracker - The crash body length has exceeded ${bodyLength + crashStat.crashJson.length}."
                    if (ZennonixUtils.isDebugEnabled())
                        Log.d(
                            "Zennonix Debug", errorMsg,
                            null
                        )
                    break
                } else {
                    arrayBuilder.put(JSONObject(crashStat.crashJson))
                    rowIds.add(crashStat.rowId)
                    bodyLength = arrayBuilder.toString().length
                    crashStat = zennonixDB.runInTransaction {
                        dao().getNonFatalsOfNextId(session, crashStat!!.rowId)
                    }
                }
            }

            if (arrayBuilder.length() > 0) {
                val normalizedCrashes = normalizeExceptionArray(arrayBuilder)
                var res =
                    withContext(Dispatchers.IO) {
                        AuthRequestLauncher(
                            false, this@CrashTracker, session.deviceRowId, session.userRowId, 2, ArrayList<Int?>(rowIds),
                            normalizedCrashes
                        ).launch()
                    }

                if (res.statusCode != 3)
                    preferences.edit {
                        putLong(
                            "lastExceptionsSyncedTime", System.currentTimeMillis()
                        )
                    }

                // Status 5 handling matches syncCrashes but records attempt times for type 2 rows.
                if (res.statusCode == 5) {
                    preferences.edit { putBoolean("isExceptionSyncBlocked", true) }
                    zennonixDB.runInTransaction {
                        dao().updateAttemptTime(rowIds, 2)
                    }
                    return
                }
                preferences.edit { putBoolean("isExceptionSyncBlocked", false) }
                zennonixDB.runInTransaction {
                    dao().saveRetryCount(res, rowIds, type = 2)
                }
            } else {
                val errorMsg =
                    "ZennonixCrashTracker - Non fatal Stats Array is Empty."
                if (ZennonixUtils.isDebugEnabled())
                    Log.d("Zennonix Debug", errorMsg, null)
            }
        }
    }


    /**
     * Builds a new array of reshaped objects. Example: {"crash":"x","happendat":5} becomes
     * {"message":"x","listofhappenedtime":5,"errortype":"native","happenedcount":1,"happenedat":5}.
     */
    private fun normalizeExceptionArray(source: JSONArray): JSONArray {
        val target = JSONArray()
        for (i in 0 until source.length()) {

            // Entries that already carry errortype are copied as they are, so no entry is reshaped
            // twice.
            if (source.optJSONObject(i).has("errortype")) {
                target.put(source.optJSONObject(i))
                continue
            }

            val obj = source.getJSONObject(i)

            // Entries with reactnativemessage get errortype reactnative and lose
            // numberofoccurance.
            if (obj.has("reactnativemessage")) {
                renameKey(obj, "reactnativemessage", "message")
                obj.put("errortype", "reactnative")
                obj.remove("numberofoccurance")

            } else {
                // Whichever of crash or nonfatal is present becomes message.
                renameKey(obj, "crash", "message")
                renameKey(obj, "nonfatal", "message")
                obj.remove("networkbandwidth")

                // Copied before happendat is renamed below, so listofhappenedtime and happenedat
                // end up with the same value.
                obj.put("listofhappenedtime", obj.get("happendat"))
                obj.put("errortype", "native")
                renameKey(obj, "batteryin", "batterystatus")
            }
            // Every reshaped entry counts as one occurrence.
            obj.put("happenedcount", 1)
            renameKey(obj, "happendat", "happenedat")

            target.put(obj)
        }
        return target
    }

    /**
     * Does nothing if oldKey is missing. JSONObject.NULL is not null, so a null value is still
     * moved to newKey.
     */
    private fun renameKey(obj: JSONObject, oldKey: String, newKey: String) {
        val value = obj.opt(oldKey)
        if (value != null) {
            obj.remove(oldKey)
            obj.put(newKey, value)
        }
    }

    /**
     * Reports whether the type 1 count from isDataAvailable is above zero; a null count gives
     * false.
     */
    suspend fun hasPendingCrashes(): Boolean {
        val crashesAvailable = zennonixDB.runInTransaction {
            dao().isDataAvailable(1)
        }
        return crashesAvailable != null && crashesAvailable > 0
    }

    /** Stores a caught crash; sendImmediately also uploads it now instead of at the next sync. */
    suspend fun sendCrash(crashJson: JSONObject, sendImmediately: Boolean) =
        CrashSyncSession(this, crashJson, !sendImmediately).run()

    /**
     * isAnr true stores the report as a crash row (TalroNor); false stores it as a non-fatal row.
     */
    suspend fun sendCrashEvent(
        crashDetails: JSONObject,
        isAnr: Boolean
    ) {

        // When tracking is off, the report is dropped without being stored.
        if (!zennonixDeviceTrackingState.isTrackingActive()) {
            if (ZennonixUtils.isDebugEnabled())
                Log.d(
                    "Zennonix Debug", "Crash tracking for the current customer ID " +
                            "is turned off in the Zennonix Console.", null
                )
            return
        }
        withContext(Dispatchers.IO) {
            // With no current device, nothing is stored.
            zennonixDeviceManager.getCurrentDevice()?.let { deviceRegData ->
                val deviceId = deviceRegData.rowId

                val userId = zennonixUserManager.currentUserRowId.get()

                // Only the pair deviceId 0 and userId 0 skips storage; one nonzero id is enough to
                // store.
                val sessionDetails = if (deviceId == 0 && userId == 0) {
                    null
                } else {
                    // Uses happendat as a string (empty when absent) and the current time as the
                    // session start time.
                    SessionDetails(
                        crashDetails.optString("happendat"),
                        deviceId,
                        userId,
                        System.currentTimeMillis()
                    )
                }

                when (isAnr) {
                    true -> crashBuilderMutex.withLock {
                        if (sessionDetails != null) {
                            zennonixDB.runInTransaction {
                                dao().insertCrash(
                                    TalroNor(
                                        sessionDetails.deviceRowId,
                                        sessionDetails.userRowId
                                    ).apply {
                                        crashJson = crashDetails.toString()
                                        sessionStartTime = sessionDetails.sessionStartTime
                                    }
                                )
                            }
                        }
                    }

                    else -> nonFatalBuilderMutex.withLock {
                        if (sessionDetails != null) {
                            zennonixDB.runInTransaction {
                                dao().insertNonFatal(
                                    NonFatalStats(
                                        sessionDetails.deviceRowId,
                                        sessionDetails.sessionStartTime,
                                        sessionDetails.userRowId,
                                    ).apply {
                                        crashJson = crashDetails.toString()
                                        sessionStartTime = sessionDetails.sessionStartTime
                                    }
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Loads the listed crash rows, advances their retry counts, writes them back and returns the
     * last one.
     */
    suspend fun markCrashRowsSent(rowIds: ArrayList<Int>): TalroNor? {
        val crashes =
            zennonixDB.runInTransaction { dao().getCrashStatUsingRowID(rowIds) }

        if (crashes.isNullOrEmpty()) {
            val errorMsg = "Engagement with rowId $rowIds not found."
            if (ZennonixUtils.isDebugEnabled())
                Log.d("Zennonix Debug", errorMsg, null)
            return null
        }

        val now = System.currentTimeMillis()

        // Read before the counts change. lastAttemptTimestamp itself is never changed here.
        lastUpdatedCrashRowId.set(
            crashes.last().lastAttemptTimestamp,
        )
        // Example: retryCount 0 becomes 1 and firstAttemptTimestamp becomes now; retryCount 2
        // becomes 3 and keeps its first time.
        crashes.forEach { crash ->
            if (crash.retryCount == 0) {
                crash.retryCount = 1
                crash.firstAttemptTimestamp = now

            } else {
                crash.retryCount++
            }
        }
        zennonixDB.runInTransaction {
            dao().updateCrashes(crashes)
        }
        // Returns the last row in list order, with its updated retry count.
        return crashes.last()
    }

    /**
     * Same steps as markCrashRowsSent, applied to non-fatal rows and lastUpdatedNonFatalRowId.
     */
    suspend fun markNonFatalRowsSent(rowIds: ArrayList<Int>): NonFatalStats? {

        val nonFatals =
            zennonixDB.runInTransaction {
                dao().getNonFatalStats(rowIds)
            }

        if (nonFatals.isNullOrEmpty()) {
            val errorMsg = "Non fatal with rowId $rowIds not found."
            if (ZennonixUtils.isDebugEnabled())
                Log.d("Zennonix Debug", errorMsg, null)
            return null
        }

        val now = System.currentTimeMillis()

        lastUpdatedNonFatalRowId.set(
            nonFatals.last().lastAttemptTimestamp
        )

        nonFatals.forEach { nonFatal ->
            if (nonFatal.retryCount == 0) {
                nonFatal.retryCount = 1
                nonFatal.firstAttemptTimestamp = now
            } else {
                nonFatal.retryCount++

            }
        }
        zennonixDB.runInTransaction {
            this.dao().updateNonFatals(nonFatals)
        }
        return nonFatals.last()
    }
}
