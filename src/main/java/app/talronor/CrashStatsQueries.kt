/*
 * Runs the crash row queries (TalroNor) and non-fatal row queries (NonFatalStats) on AppticsDB for
 * CrashTracker, choosing the table from a type code. Some calls use raw SQL on the database,
 * others use Room DAOs, insert adapters and helper classes such as CrashCountLoader,
 * LastAttemptUpdater and SentCrashCleaner. Rows are keyed by device row, user row and session
 * start time. Each row carries retry and attempt-time counters that updateAttemptTime,
 * saveRetryCount and resetNonFatalAttempts change. Top-level helpers run callables on Room's
 * coroutine executor, read ANRStats rows and upload ANR rows through the tracker's authenticated
 * request.
 */
package app.talronor

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import app.zennonix.network.ApiResponse
import com.zoho.apptics.core.AppticsDB
import java.util.concurrent.Callable
import org.json.JSONArray

/**
 * Runs task on Room's coroutine executor inside a database transaction, so its writes commit
 * together or not at all.
 */
internal suspend fun <R> withTransaction(db: RoomDatabase, task: Callable<R>): R = CoroutinesRoom.execute(db, true, task)

/**
 * Runs task outside a transaction, so cancelling the coroutine can cancel the running query
 * through signal.
 */
internal suspend fun <R> queryWithSignal(db: RoomDatabase, signal: CancellationSignal, task: Callable<R>): R =
    CoroutinesRoom.execute(db, false, signal, task)

/**
 * The crash (type 1, TalroNor) and non-fatal (type 2, NonFatalStats) queries CrashTracker runs on
 * the SDK database.
 */
internal class CrashStatsQueries(private val db: AppticsDB, private val tracker: CrashTracker) {
    // Returns this object itself, so callers that go through dao() reach the same queries.
    fun dao() = this

    // Type 2 picks NonFatalStats, while 1 and every other value fall to TalroNor. The name is put
    // straight into the SQL text, and only these two literals can reach it.
    private fun table(type: Int) = if (type == 2) "NonFatalStats" else "TalroNor"

    /** One entry per device, user and session that has rows of this type. */
    fun getSessionsDetails(type: Int): List<StatsSessionRef> =
        db.query("SELECT DISTINCT deviceRowId, userRowId, sessionStartTime FROM ${table(type)}", null).use {
            val list = ArrayList<StatsSessionRef>()
            // The cursor's columns are deviceRowId, userRowId and sessionStartTime, but they are
            // passed to the constructor in the order 0, 2, 1. A row (3, 7, 1000) therefore becomes
            // StatsSessionRef(3, 1000, 7). DISTINCT collapses duplicate triples into one entry.
            while (it.moveToNext()) list.add(StatsSessionRef(it.getInt(0), it.getLong(2), it.getInt(1)))
            list
        }

    fun deleteExceptions(before: Long, type: Int = 1) {
        // The comparison is strict: with before = 1000, a row whose session started at 1000 stays
        // and one that started at 999 is deleted.
        db.openHelper.writableDatabase.execSQL("DELETE FROM ${table(type)} WHERE sessionStartTime < ?", arrayOf(before))
    }

    // Returns the row count of the chosen table, which is 0 for an empty table.
    fun isDataAvailable(type: Int): Int? =
        db.query("SELECT COUNT(*) FROM ${table(type)}", null).use { if (it.moveToFirst()) it.getInt(0) else null }

    suspend fun getFirstCrash(session: StatsSessionRef): TalroNor? = CrashCountLoader(session).findTalroNor(db)

    // Looks up one row by rowId within the session's device, user and start time. The nullable
    // cast lets a null result through as null.
    suspend fun getTalroNorOfNextId(session: StatsSessionRef, rowId: Int): TalroNor? =
        db.talroNorDao().findByKeys(session.deviceRowId, session.userRowId, rowId, session.sessionStartTime) as TalroNor?

    suspend fun getFirstNonFatal(session: StatsSessionRef): NonFatalStats? = CrashCountLoader(session).findNonFatalStats(db)

    suspend fun getNonFatalsOfNextId(session: StatsSessionRef, rowId: Int): NonFatalStats? =
        db.nonFatalStatsDao().findByKeys(session.deviceRowId, session.userRowId, rowId, session.sessionStartTime) as NonFatalStats?

    suspend fun updateAttemptTime(rowIds: List<Int>, type: Int = 1) =
        LastAttemptUpdater(type, ArrayList<Int?>(rowIds), System.currentTimeMillis()).updateLastAttempt(db)

    /** A success deletes the sent rows, a failure counts one more failed sync on them. */
    suspend fun saveRetryCount(res: ApiResponse, rowIds: List<Int>, type: Int) {
        // The row ids are copied into a new list of nullable ints, which is the form
        // SentCrashCleaner takes.
        val cleaner = SentCrashCleaner(res, ArrayList<Int?>(rowIds), tracker)
        if (type == 2) cleaner.cleanNonFatalRows(db) else cleaner.cleanAnrRows(db)
    }

    // Returns the id of the new row, as given by the insert adapter.
    fun insertCrash(crash: TalroNor): Long = db.talroNorDao().insertAdapter.insertAndReturnId(crash)

    fun insertNonFatal(nonFatal: NonFatalStats): Long =
        app.database.adapters.EntityInsertionBinder(db, 9).insertAndReturnId(nonFatal)

    // The unchecked cast relies on StatRowsByIdsQuery returning TalroNor rows, and a null result
    // passes through as null.
    @Suppress("UNCHECKED_CAST")
    suspend fun getCrashStatUsingRowID(rowIds: ArrayList<Int>): List<TalroNor>? =
        StatRowsByIdsQuery(ArrayList<Int?>(rowIds)).crashRowsByIds(db) as List<TalroNor>?

    fun getNonFatalStats(rowIds: ArrayList<Int>): List<NonFatalStats> {
        val sql = StringBuilder("SELECT * FROM NonFatalStats WHERE rowId IN (")
        // Adds one placeholder per id, so three ids give "IN (?,?,?)", bound in list order to the
        // values of rowIds.
        appendPlaceholders(sql, rowIds.size)
        return db.query(sql.append(")").toString(), rowIds.toTypedArray()).use { readNonFatals(it) }
    }

    private fun readNonFatals(c: Cursor): List<NonFatalStats> {
        val list = ArrayList<NonFatalStats>()
        while (c.moveToNext()) {
            // Columns are found by name, so their order in the table does not matter, but a
            // missing column throws IllegalArgumentException.
            val row = NonFatalStats(
                c.getInt(c.getColumnIndexOrThrow("deviceRowId")), c.getLong(c.getColumnIndexOrThrow("sessionId")),
                c.getInt(c.getColumnIndexOrThrow("userRowId"))
            )
            row.rowId = c.getInt(c.getColumnIndexOrThrow("rowId"))
            // The nonFatalJson column fills the row's crashJson field.
            row.crashJson = c.getString(c.getColumnIndexOrThrow("nonFatalJson"))
            row.syncFailedCounter = c.getInt(c.getColumnIndexOrThrow("syncFailedCounter"))
            row.sessionStartTime = c.getLong(c.getColumnIndexOrThrow("sessionStartTime"))
            row.retryCount = c.getInt(c.getColumnIndexOrThrow("retryCount"))
            row.firstAttemptTimestamp = c.getLong(c.getColumnIndexOrThrow("firstAttemptTimestamp"))
            row.lastAttemptTimestamp = c.getLong(c.getColumnIndexOrThrow("lastAttemptTimestamp"))
            list.add(row)
        }
        return list
    }

    fun updateCrashes(crashes: List<TalroNor>) {
        // Writes through the upsert adapter, so each row is either inserted or updated in place
        // when its key already exists.
        db.talroNorDao().upsertAdapter.handleMultiple(crashes)
    }

    fun updateNonFatals(nonFatals: List<NonFatalStats>) {
        db.nonFatalStatsDao().insertAdapter.handleMultiple(nonFatals)
    }
}

/** The owner of an exception about to be stored: when it happened, its device and user rows. */
internal class SessionDetails(val happenedAt: String, val deviceRowId: Int, val userRowId: Int, val sessionStartTime: Long)

/** Failed sent crash or non-fatal rows, reloaded by CrashRecordLoader. */
internal class JobRef(val talroNor: TalroNor?, val nonFatalStats: NonFatalStats?)

/** Gives back the attempt a failed non-fatal upload used up and restores its previous attempt time. */
internal fun resetNonFatalAttempts(db: AppticsDB, rows: List<Int?>, previousAttempt: Long) {
    /**
     * retryCount drops by one but never below zero, so 3 becomes 2 and 0 stays 0. Every matched
     * row gets the same previousAttempt as its lastAttemptTimestamp.
     */
    val sql = StringBuilder("UPDATE NonFatalStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp = ? WHERE rowId IN (")
    appendPlaceholders(sql, rows.size)
    /**
     * previousAttempt comes first in the bind array because its placeholder comes before the IN
     * list. Rows [5, 9] therefore bind as [previousAttempt, 5, 9].
     */
    db.openHelper.writableDatabase.execSQL(sql.append(")").toString(), (listOf<Any?>(previousAttempt) + rows).toTypedArray())
}

/** Reads the ANRStats rows a query selects (mode 1: all of them). */
internal class StatsRowQuery(private val dao: AnrStatsDaos, private val mode: Int, private val query: RoomSQLiteQuery) :
    Callable<List<EngagementStatsDao>> {
    /**
     * Reads every row into an EngagementStatsDao by column name, and the anrJson column fills the
     * nonFatalJson field.
     */
    override fun call(): List<EngagementStatsDao> {
        val c = dao.database.query(query, null)
        try {
            val list = ArrayList<EngagementStatsDao>()
            while (c.moveToNext()) {
                val row = EngagementStatsDao(
                    c.getInt(c.getColumnIndexOrThrow("deviceRowId")), c.getLong(c.getColumnIndexOrThrow("timeStamp")),
                    c.getInt(c.getColumnIndexOrThrow("userRowId"))
                )
                row.rowId = c.getInt(c.getColumnIndexOrThrow("rowId"))
                row.nonFatalJson = c.getString(c.getColumnIndexOrThrow("anrJson"))
                row.syncFailedCounter = c.getInt(c.getColumnIndexOrThrow("syncFailedCounter"))
                row.sessionStartTime = c.getLong(c.getColumnIndexOrThrow("sessionStartTime"))
                row.retryCount = c.getInt(c.getColumnIndexOrThrow("retryCount"))
                row.firstAttemptTimestamp = c.getLong(c.getColumnIndexOrThrow("firstAttemptTimestamp"))
                row.lastAttemptTimestamp = c.getLong(c.getColumnIndexOrThrow("lastAttemptTimestamp"))
                list.add(row)
            }
            return list
        } finally {
            // Closing the cursor and releasing the query run even when reading throws. After
            // release the RoomSQLiteQuery goes back to Room's pool, so this callable's query is
            // not to be used after call returns.
            c.close()
            query.release()
        }
    }
}

/** Uploads stored ANR rows to /exception/anr through the repository's authenticated request. */
internal suspend fun syncAnrStats(
    tracker: CrashTracker2, deviceRowId: Int, userRowId: Int, rowIds: List<Int>, nonFatalList: JSONArray
): ApiResponse = tracker.authProtocol.execute(deviceRowId, userRowId) { config, token, meta, user ->
    CrashReportUploader(tracker, ArrayList<Int?>(rowIds), nonFatalList)(config, token.orEmpty(), meta, user)
}
