/*
 * Reads and writes EngagementStats rows in the Room database: inserts and updates go through
 * adapters, fixed-argument statements through execute, and reads through queryOne and read. Each
 * query and statement here first asserts that it is not inside a suspending Room transaction. Rows
 * are walked one at a time in rowId order, getFirstEngagement and then getNextEngagement with the
 * previous row.
 */
package zennonix.engagement

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.database.adapters.EntityInsertionBinder
import app.database.adapters.EntityUpdateDeleteAdapter
import app.database.adapters.SharedSqlStatement
import com.zoho.apptics.core.AppticsDB

/**
 * The EngagementStats rows, written the way Room generates a DAO: inserts and updates go through
 * the shared binders (EntityInsertionBinder 6, EntityUpdateDeleteAdapter 4), single statements
 * through SharedSqlStatement.
 */
class EngagementDao(@JvmField val database: AppticsDB) {
    val db: AppticsDB get() = database
    val insertionAdapter = EntityInsertionBinder(database, 6)
    val updateAdapter = EntityUpdateDeleteAdapter(database, true, 4)
    /**
     * Each shared statement is acquired for a single call and released afterwards by execute.
     */
    val deleteOlderThan = SharedSqlStatement(database, 17)
    val deleteRow = SharedSqlStatement(database, 15)
    val countFailure = SharedSqlStatement(database, 14)
    val setLastAttempt = SharedSqlStatement(database, 20)
    val releaseAttempt = SharedSqlStatement(database, 19)

    fun insert(stats: EngagementStats): Long = insertionAdapter.insertAndReturnId(stats)

    fun update(stats: EngagementStats): Int = updateAdapter.handle(stats)

    /** Runs one of the shared statements with its long arguments bound in order. */
    fun execute(statement: SharedSqlStatement, vararg args: Long): Int {
        database.assertNotSuspendingTransaction()
        val stmt = statement.acquire()
        // Arguments bind to placeholders 1, 2 and onward in the order passed; (timestamp, rowId)
        // binds the timestamp to 1 and the rowId to 2.
        args.forEachIndexed { i, value -> stmt.bindLong(i + 1, value) }
        try {
            // The statement runs in its own transaction, which commits only if executeUpdateDelete
            // returns; an exception ends it without setTransactionSuccessful, so it rolls back.
            database.beginTransaction()
            try {
                val rows = stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
                return rows
            } finally {
                database.endTransaction()
            }
        } finally {
            // Release happens even on failure, so the next call can acquire the shared statement
            // again.
            statement.release(stmt)
        }
    }

    fun deleteEngagementsBefore(time: Long): Int = execute(deleteOlderThan, time)

    fun getFirstEngagement(): EngagementStats? =
        queryOne(RoomSQLiteQuery.acquire("SELECT * FROM EngagementStats ORDER BY rowId ASC LIMIT 1", 0))

    fun getNextEngagement(previous: EngagementStats?): EngagementStats? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM EngagementStats WHERE rowId > ? ORDER BY rowId ASC LIMIT 1", 1)
        // A null previous binds 0, so passing null returns the first row with a positive rowId.
        query.bindLong(1, (previous?.rowId ?: 0).toLong())
        return queryOne(query)
    }

    fun getEngagementByRowId(rowId: Int): EngagementStats? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM EngagementStats WHERE rowId = ?", 1)
        query.bindLong(1, rowId.toLong())
        return queryOne(query)
    }

    fun getEngagementCount(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM EngagementStats", 0)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun queryOne(query: RoomSQLiteQuery): EngagementStats? {
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
        try {
            // Only the first matching row is read; no matching row gives null, and the cursor and
            // query are released even if reading throws.
            return if (cursor.moveToFirst()) read(cursor) else null
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun read(cursor: Cursor): EngagementStats {
        // Columns are looked up by name, so a missing column throws IllegalArgumentException
        // instead of reading the wrong one.
        val stats = EngagementStats(
            cursor.getInt(getColumnIndexOrThrow(cursor, "deviceRowId")),
            cursor.getInt(getColumnIndexOrThrow(cursor, "userRowId"))
        )
        stats.rowId = cursor.getInt(getColumnIndexOrThrow(cursor, "rowId"))
        stats.sessionStartTime = cursor.getLong(getColumnIndexOrThrow(cursor, "sessionStartTime"))
        stats.statsJson = cursor.getString(getColumnIndexOrThrow(cursor, "statsJson"))
        stats.syncFailedCounter = cursor.getInt(getColumnIndexOrThrow(cursor, "syncFailedCounter"))
        stats.retryCount = cursor.getInt(getColumnIndexOrThrow(cursor, "retryCount"))
        stats.firstAttemptTimestamp = cursor.getLong(getColumnIndexOrThrow(cursor, "firstAttemptTimestamp"))
        stats.lastAttemptTimestamp = cursor.getLong(getColumnIndexOrThrow(cursor, "lastAttemptTimestamp"))
        return stats
    }
}
