/*
 * Each call runs the query it was given against the DAO's database with DBUtil.query, maps the
 * rows in the branch chosen by operation, and in every branch closes the cursor and releases the
 * query in a finally block. After release, the RoomSQLiteQuery goes back to Room's shared pool, so
 * a task must be called at most once. Branches 1 and 2 look up columns by name, while branch 0 and
 * the default branch read columns by position, so column order matters for those two.
 */
package app.talronor;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

/**
 * Runs one read and builds its result, chosen by operation: 0 gives session refs, 1 gives the
 * first TalroNor or null, 2 gives every TalroNor row, and any other value gives a single
 * nullable int.
 */
public final class NonFatalStatsQueryTask implements Callable<Object> {
    public final int operation;
    public final TalroNorDao dao;
    /**
     * Owned by this task from construction until call releases it.
     */
    public final RoomSQLiteQuery statement;

    public NonFatalStatsQueryTask(TalroNorDao talroNorDao, RoomSQLiteQuery roomQuery, int operation) {
        this.operation = operation;
        this.dao = talroNorDao;
        this.statement = roomQuery;
    }

    @Override
    public final Object call() {
        switch (this.operation) {
            case 0:
                // No cancellation signal is passed, so the read cannot be stopped partway through.
                Cursor cursorQuery = DBUtil.query(this.dao.db, this.statement, false, null);
                try {
                    int count = cursorQuery.getCount();
                    // Sized from the row count, so the list never has to grow while it is filled.
                    ArrayList arrayList = new ArrayList(count);
                    while (cursorQuery.moveToNext()) {
                        // Position 0 goes to deviceRowId, position 2 to sessionStartTime and
                        // position 1 to userRowId. Example: a row (5, 7, 1000) becomes deviceRowId
                        // 5, sessionStartTime 1000, userRowId 7.
                        arrayList.add(new StatsSessionRef(cursorQuery.getInt(0), cursorQuery.getLong(2), cursorQuery.getInt(1)));
                    }
                    // No rows give an empty list, never null.
                    return arrayList;
                } finally {
                    // The cursor is closed before the query is released, and both steps run even
                    // if mapping throws.
                    cursorQuery.close();
                    this.statement.release();
                }
            case 1:
                Cursor cursorQuery2 = DBUtil.query(this.dao.db, this.statement, false, null);
                try {
                    // Throws if any of the nine names is missing from the result, so the query
                    // must select all of them.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "deviceRowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "userRowId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "rowId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "crashJson");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "syncFailedCounter");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "sessionStartTime");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "retryCount");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "firstAttemptTimestamp");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "lastAttemptTimestamp");
                    // Only the first row is read. With no rows the result is null, and the two key
                    // columns go through the constructor before the rest are assigned.
                    TalroNor talroNor = cursorQuery2.moveToFirst() ? new TalroNor(cursorQuery2.getInt(columnIndexOrThrow), cursorQuery2.getInt(columnIndexOrThrow2)) : null;
                    if (talroNor != null) {
                        talroNor.rowId = cursorQuery2.getInt(columnIndexOrThrow3);
                        // A NULL column gives null, which replaces the empty-string default.
                        talroNor.crashJson = cursorQuery2.isNull(columnIndexOrThrow4) ? null : cursorQuery2.getString(columnIndexOrThrow4);
                        talroNor.syncFailedCounter = cursorQuery2.getInt(columnIndexOrThrow5);
                        talroNor.sessionStartTime = cursorQuery2.getLong(columnIndexOrThrow6);
                        talroNor.retryCount = cursorQuery2.getInt(columnIndexOrThrow7);
                        talroNor.firstAttemptTimestamp = cursorQuery2.getLong(columnIndexOrThrow8);
                        talroNor.lastAttemptTimestamp = cursorQuery2.getLong(columnIndexOrThrow9);
                    }
                    return talroNor;
                } finally {
                    cursorQuery2.close();
                    this.statement.release();
                }
            case 2:
                Cursor cursorQuery3 = DBUtil.query(this.dao.db, this.statement, false, null);
                try {
                    // Same name lookups as branch 1, done once before the loop rather than for
                    // each row.
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "deviceRowId");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "userRowId");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "rowId");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "crashJson");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "syncFailedCounter");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "sessionStartTime");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "retryCount");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "firstAttemptTimestamp");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "lastAttemptTimestamp");
                    int count2 = cursorQuery3.getCount();
                    ArrayList arrayList2 = new ArrayList(count2);
                    while (cursorQuery3.moveToNext()) {
                        // Each row builds a fresh object, so entries in the list never share
                        // state.
                        TalroNor talroNor2 = new TalroNor(cursorQuery3.getInt(columnIndexOrThrow10), cursorQuery3.getInt(columnIndexOrThrow11));
                        talroNor2.rowId = cursorQuery3.getInt(columnIndexOrThrow12);
                        talroNor2.crashJson = cursorQuery3.isNull(columnIndexOrThrow13) ? null : cursorQuery3.getString(columnIndexOrThrow13);
                        talroNor2.syncFailedCounter = cursorQuery3.getInt(columnIndexOrThrow14);
                        talroNor2.sessionStartTime = cursorQuery3.getLong(columnIndexOrThrow15);
                        talroNor2.retryCount = cursorQuery3.getInt(columnIndexOrThrow16);
                        talroNor2.firstAttemptTimestamp = cursorQuery3.getLong(columnIndexOrThrow17);
                        talroNor2.lastAttemptTimestamp = cursorQuery3.getLong(columnIndexOrThrow18);
                        arrayList2.add(talroNor2);
                    }
                    // No rows give an empty list, never null.
                    return arrayList2;
                } finally {
                    cursorQuery3.close();
                    this.statement.release();
                }
            default:
                Cursor cursorQuery4 = DBUtil.query(this.dao.db, this.statement, false, null);
                try {
                    // A SQL NULL gives null rather than the 0 that getInt would return. Example: a
                    // first column holding 3 gives Integer 3, and no row at all gives null.
                    return (cursorQuery4.moveToFirst() && !cursorQuery4.isNull(0)) ? Integer.valueOf(cursorQuery4.getInt(0)) : null;
                } finally {
                    cursorQuery4.close();
                    this.statement.release();
                }
        }
    }
}
