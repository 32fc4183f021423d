package app.talronor;

import android.os.CancellationSignal;

import com.zoho.apptics.core.AppticsDB;

import app.database.adapters.EntityInsertionBinder;
import app.database.adapters.EntityUpdateDeleteAdapter;
import app.database.adapters.SharedSqlStatement;
import kotlin.coroutines.Continuation;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

/**
 * Data access for the TalroNor table. All adapters share one database handle.
 */
public final class TalroNorDao {
    public final RoomDatabase db;
    public final EntityInsertionBinder insertAdapter;
    public final EntityUpdateDeleteAdapter upsertAdapter;
    public final SharedSqlStatement deleteAdapter;
    public final SharedSqlStatement markSyncedAdapter;
    public final SharedSqlStatement updateAdapter;

    public TalroNorDao(AppticsDB zennonixDB) {
        this.db = zennonixDB;
        this.insertAdapter = new EntityInsertionBinder(zennonixDB, 8);
        this.upsertAdapter = new EntityUpdateDeleteAdapter(zennonixDB, false, 6);
        this.updateAdapter = new SharedSqlStatement(zennonixDB, 24);
        this.deleteAdapter = new SharedSqlStatement(zennonixDB, 25);
        this.markSyncedAdapter = new SharedSqlStatement(zennonixDB, 26);
    }

    /** Inserts a crash row and returns its new row id. */
    public final long insertCrash(TalroNor crash) {
        return this.insertAdapter.insertAndReturnId(crash);
    }

    public final Object findByKeys(int deviceRowId, int userRowId, int rowId, long sessionStartTime, Continuation continuation) {
        // sessionStartTime appears twice in the query, so acquire takes 5 arguments and the
        // same value is bound in slots 2 and 5. Changing the query means changing the binds too.
        RoomSQLiteQuery roomQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM TalroNor WHERE deviceRowId = ? AND sessionStartTime =? AND userRowId = ? AND rowId > ? AND sessionStartTime =? LIMIT 1", 5);
        roomQueryAcquire.bindLong(1, deviceRowId);
        roomQueryAcquire.bindLong(2, sessionStartTime);
        roomQueryAcquire.bindLong(3, userRowId);
        // The "rowId > ?" condition finds rows after the given one, and LIMIT 1 returns only the
        // first match.
        roomQueryAcquire.bindLong(4, (long) rowId);
        roomQueryAcquire.bindLong(5, sessionStartTime);
        // Operation 1 of the query task returns one TalroNor or null.
        return androidx.room.CoroutinesRoom.execute(this.db, false, new CancellationSignal(), new NonFatalStatsQueryTask(this, roomQueryAcquire, 1), continuation);
    }
}
