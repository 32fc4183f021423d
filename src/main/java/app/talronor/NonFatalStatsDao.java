/*
 * Wraps the database for NonFatalStats. The constructor builds statement adapters on the one
 * shared handle, and findByKeys binds a four-slot lookup and runs it through Room's coroutine
 * executor, which hands the result to the caller's continuation.
 */
package app.talronor;

import android.os.CancellationSignal;

import com.zoho.apptics.core.AppticsDB;

import app.database.adapters.EntityInsertionBinder;
import app.database.adapters.EntityUpdateDeleteAdapter;
import app.database.adapters.SharedSqlStatement;
import kotlin.coroutines.Continuation;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

public final class NonFatalStatsDao {
    public final RoomDatabase db;
    public final EntityUpdateDeleteAdapter insertAdapter;
    public final SharedSqlStatement deleteAdapter;
    public final SharedSqlStatement markSyncedAdapter;
    public final SharedSqlStatement updateAdapter;

    public NonFatalStatsDao(AppticsDB zennonixDB) {
        this.db = zennonixDB;
        new EntityInsertionBinder(zennonixDB, 9);
        this.insertAdapter = new EntityUpdateDeleteAdapter(zennonixDB, false, 7);
        this.updateAdapter = new SharedSqlStatement(zennonixDB, 27);
        this.deleteAdapter = new SharedSqlStatement(zennonixDB, 28);
        this.markSyncedAdapter = new SharedSqlStatement(zennonixDB, 29);
    }

    public final Object findByKeys(int deviceRowId, int userRowId, int rowId, long sessionStartTime, Continuation continuation) {
        // The slots follow the order of the placeholders in the SQL: device, user, session start
        // time, then the row id that results must exceed. LIMIT 1 yields at most one row.
        RoomSQLiteQuery roomQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM NonFatalStats WHERE deviceRowId = ? AND userRowId = ? AND sessionStartTime =? AND rowId > ? LIMIT 1", 4);
        roomQueryAcquire.bindLong(1, deviceRowId);
        roomQueryAcquire.bindLong(2, userRowId);
        roomQueryAcquire.bindLong(3, sessionStartTime);
        // The int arguments widen to long, because SQLite binds integers as 64-bit.
        roomQueryAcquire.bindLong(4, (long) rowId);
        // Runs off the calling thread and outside a transaction. The cancellation signal lets Room
        // abort the query if the coroutine is cancelled. The value 1 selects what the task builds.
        return androidx.room.CoroutinesRoom.execute(this.db, false, new CancellationSignal(), new AnrStatsQueryTask(this, roomQueryAcquire, 1), continuation);
    }
}
