package app.talronor

import android.content.Context
import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import zennonix.core.ZennonixDatabaseHolder
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import app.zennonix.network.ZennonixRepository
import app.zennonix.sync.ApptiscRequestHolder
import zennonix.util.ZennonixUtils
import app.session.ZennonixConfig
import app.session.DeviceTrackingManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.atomic.AtomicLong

/**
 * Holds the dependencies used for ANR reporting and prepares stored ANR rows for upload.
 *
 * @property context Android application context
 * @property authProtocol Authentication protocol
 * @property userManager User manager
 * @property zennonixDB Database holder for local storage
 * @property deviceManager Device manager
 * @property deviceTrackingState Device tracking state
 */
class CrashTracker2(val context: Context, val authProtocol: ZennonixRepository, val userManager: ApptiscRequestHolder, val zennonixDB: ZennonixDatabaseHolder, val deviceManager: ZennonixConfig, val deviceTrackingState: DeviceTrackingManager) {
    val mutex = Mutex()
    /**
     * Stays 0 until syncRows loads a row.
     */
    val lastSentTime = AtomicLong(0)

    /** Stores an ANR read from the last exit record and sends it, off the calling thread. */
    fun recordAnr(startTime: Long, anrJson: org.json.JSONObject) {
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch { AnrReporter(startTime, anrJson, this@CrashTracker2).report() }
    }


    /**
     * Loads the ANR rows with the given ids, updates their retry counters and returns the first row,
     * or null when no row was found.
     */
    suspend fun syncRows(rowIds: ArrayList<Int?>): EngagementStatsDao? {
        val anrRows = ZennonixRuntime.withDatabase(zennonixDB) {
            val anrStatsDao = it.anrStatsDaos()
            val _stringBuilder = StringBuilder()
            _stringBuilder.append("SELECT * FROM ANRStats WHERE rowId IN (")
            val _inputSize = rowIds.size
            appendPlaceholders(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
            val _sql = _stringBuilder.toString()
            // The statement is sized by the id count so the loop fills every placeholder; null ids
            // bind NULL and match no row.
            val _statement = RoomSQLiteQuery.acquire(_sql, _inputSize)
            var _argIndex = 1
            for (_item in rowIds) {
                if (_item == null) {
                    _statement.bindNull(_argIndex)
                } else {
                    _statement.bindLong(_argIndex, _item.toLong())
                }
                _argIndex++
            }
            val _cancellationSignal: CancellationSignal = CancellationSignal()

            queryWithSignal(anrStatsDao.database, _cancellationSignal, StatsRowQuery(anrStatsDao,1,_statement))
        } as List<EngagementStatsDao>?

        if (anrRows.isNullOrEmpty()) {
            ZennonixUtils.logd("Non fatal with rowId $rowIds not found.")
            return null
        }

        val lastAttemptTime = System.currentTimeMillis()
        // Read before the counters change, and lastAttemptTimestamp is not rewritten here, so this
        // is the first row's stored value.
        lastSentTime.set(anrRows.first().lastAttemptTimestamp)


        for (anrStats in anrRows) {
            // A count of 0 means never tried: it becomes 1 and the first attempt time is set once;
            // later calls only increment, e.g. 2 to 3.
            if (anrStats.retryCount == 0) {
                anrStats.retryCount = 1
                anrStats.firstAttemptTimestamp = lastAttemptTime
            } else {
                anrStats.retryCount += 1
            }
        }
        // Saved before returning so a failed upload still counts as an attempt.
        ZennonixRuntime.withDatabase(zennonixDB) { withTransaction(it, java.util.concurrent.Callable<Int> { it.anrStatsDaos().nonFatalStatsDao.handleMultiple(anrRows) }) }
        // Only the first row's counters reach the caller; the others are saved but not returned.
        val anrObject = anrRows.first()
        return anrObject
    }
}
