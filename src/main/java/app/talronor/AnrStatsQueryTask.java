/*
 * Runs a prepared Room query against the database of a NonFatalStatsDao and turns the cursor into
 * objects. Kind 0 maps every row to a StatsSessionRef and returns the list. Any other kind maps
 * only the first row to a NonFatalStats, or returns null when there is none. The cursor is closed
 * and the query released in a finally block, so the query is given up after its single use.
 */
package app.talronor;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AnrStatsQueryTask implements Callable {
    public final int kind;
    public final NonFatalStatsDao owner;
    public final androidx.room.RoomSQLiteQuery query;

    public AnrStatsQueryTask(NonFatalStatsDao nonFatalStatsDao, androidx.room.RoomSQLiteQuery roomQuery, int i) {
        this.kind = i;
        this.owner = nonFatalStatsDao;
        this.query = roomQuery;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                NonFatalStatsDao nonFatalStatsDao = this.owner;
                androidx.room.RoomDatabase database = nonFatalStatsDao.db;
                androidx.room.RoomSQLiteQuery sharedSqlStatement = this.query;
                // false means Room does not copy the result into memory first, and null passes no
                // cancellation signal.
                Cursor queryCursor = androidx.room.util.DBUtil.query(database, sharedSqlStatement, false, null);
                try {
                    // The list is presized to the row count; a query with no rows returns an empty
                    // list, not null.
                    ArrayList arrayList = new ArrayList(queryCursor.getCount());
                    while (queryCursor.moveToNext()) {
                        // Columns are read by position: column 0 as int, column 2 as long and
                        // column 1 as int, in that argument order, so the query's select list must
                        // keep that layout.
                        arrayList.add(new StatsSessionRef(queryCursor.getInt(0), queryCursor.getLong(2), queryCursor.getInt(1)));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed before the statement is released, whether reading
                    // succeeds or throws.
                    queryCursor.close();
                    sharedSqlStatement.release();
                }
            default:
                NonFatalStatsDao nonFatalStatsDao2 = this.owner;
                androidx.room.RoomDatabase database2 = nonFatalStatsDao2.db;
                androidx.room.RoomSQLiteQuery sharedSqlStatement2 = this.query;
                Cursor queryCursor2 = androidx.room.util.DBUtil.query(database2, sharedSqlStatement2, false, null);
                try {
                    // Each lookup throws IllegalArgumentException if the result has no such
                    // column, before any row is read.
                    int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "deviceRowId");
                    int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "userRowId");
                    int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "sessionId");
                    int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "rowId");
                    int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "nonFatalJson");
                    int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "syncFailedCounter");
                    int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "sessionStartTime");
                    int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "retryCount");
                    int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "firstAttemptTimestamp");
                    int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(queryCursor2, "lastAttemptTimestamp");
                    // Only the first row is mapped; further rows are ignored.
                    if (queryCursor2.moveToFirst()) {
                        // The constructor order is deviceRowId, sessionId, userRowId, which is why
                        // columnIndex3 is passed before columnIndex2.
                        NonFatalStats nonFatalStats = new NonFatalStats(queryCursor2.getInt(columnIndex), queryCursor2.getLong(columnIndex3), queryCursor2.getInt(columnIndex2));
                        nonFatalStats.rowId = queryCursor2.getInt(columnIndex4);
                        String str;
                        if (queryCursor2.isNull(columnIndex5)) {
                            str = null;
                        } else {
                            str = queryCursor2.getString(columnIndex5);
                        }
                        // A NULL nonFatalJson reaches this check as null and makes it throw
                        // NullPointerException, so the call fails instead of storing null.
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<set-?>");
                        nonFatalStats.crashJson = str;
                        nonFatalStats.syncFailedCounter = queryCursor2.getInt(columnIndex6);
                        nonFatalStats.sessionStartTime = queryCursor2.getLong(columnIndex7);
                        nonFatalStats.retryCount = queryCursor2.getInt(columnIndex8);
                        nonFatalStats.firstAttemptTimestamp = queryCursor2.getLong(columnIndex9);
                        nonFatalStats.lastAttemptTimestamp = queryCursor2.getLong(columnIndex10);
                        return nonFatalStats;
                    }
                    // An empty result gives null rather than an exception.
                    return null;
                } finally {
                    queryCursor2.close();
                    sharedSqlStatement2.release();
                }
        }
    }
}
