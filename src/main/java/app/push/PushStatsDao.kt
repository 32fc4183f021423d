/*
 * Keeps the push notification status rows through Room's shared statements and pooled queries.
 * Inserts go through an insertion binder, the two cleanups each reuse one prepared statement, and
 * getAll reads every row into PnStats objects.
 */
package app.push

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.database.adapters.EntityInsertionBinder
import app.database.adapters.SharedSqlStatement
import com.zoho.apptics.core.AppticsDB

/** The PNStats rows, in the shape of the other DAOs: inserts through EntityInsertionBinder 4, cleanups through SharedSqlStatement 11 and 12. */
internal class PushStatsDao(private val database: AppticsDB) {
    private val insertionAdapter = EntityInsertionBinder(database, 4)
    private val deleteFailed = SharedSqlStatement(database, 11)
    private val deleteOlderThan = SharedSqlStatement(database, 12)

    fun insert(stats: PnStats): Long = insertionAdapter.insertAndReturnId(stats)

    /** Drops the rows stored before [time] and those that failed [maxRetries] times. */
    fun deleteStatsBefore(time: Long, maxRetries: Int) {
        // The older-than cleanup runs first, then the failed-rows cleanup. Each value binds to the
        // statement's first placeholder, with maxRetries widened to Long.
        for ((statement, value) in listOf(deleteOlderThan to time, deleteFailed to maxRetries.toLong())) {
            val stmt = statement.acquire()
            stmt.bindLong(1, value)
            try {
                stmt.executeUpdateDelete()
            } finally {
                // Releasing in finally returns the shared statement even when the update throws,
                // so the next acquire can reuse it.
                statement.release(stmt)
            }
        }
    }

    fun getAll(): List<PnStats> {
        // The query has zero bound arguments, and rows come with the lowest rowId first.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM PNStats ORDER BY rowId ASC", 0)
        val cursor = query(database, query, false, null)
        try {
            val stats = ArrayList<PnStats>()
            while (cursor.moveToNext()) {
                stats.add(PnStats().apply {
                    rowId = cursor.getInt(getColumnIndexOrThrow(cursor, "rowId"))
                    deviceRowId = cursor.getInt(getColumnIndexOrThrow(cursor, "deviceRowId"))
                    isAnon = cursor.getInt(getColumnIndexOrThrow(cursor, "isAnon")) != 0
                    status = cursor.getInt(getColumnIndexOrThrow(cursor, "status"))
                    timeStamp = cursor.getLong(getColumnIndexOrThrow(cursor, "timeStamp"))
                    notificationId = cursor.getLong(getColumnIndexOrThrow(cursor, "notificationId"))
                    syncFailedCounter = cursor.getInt(getColumnIndexOrThrow(cursor, "syncFailedCounter"))
                })
            }
            return stats
        } finally {
            // The cursor is closed and the pooled query released even if reading a column throws.
            cursor.close()
            query.release()
        }
    }
}
