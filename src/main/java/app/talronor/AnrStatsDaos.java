/*
 * Bundles the Room database with two adapters built on it at construction; the task classes in
 * this package compile their ANRStats statements through its database field.
 */
package app.talronor;

import com.zoho.apptics.core.AppticsDB;
import app.database.adapters.EntityInsertionBinder;
import app.database.adapters.EntityUpdateDeleteAdapter;
import app.database.adapters.SharedSqlStatement;

public final class AnrStatsDaos {
    public final EntityInsertionBinder anrStatsDao;
    /**
     * AnrRowIdTask and AnrStatsTimestampTask read this field directly for compileStatement and for
     * transactions.
     */
    public final androidx.room.RoomDatabase database;
    public final EntityUpdateDeleteAdapter nonFatalStatsDao;

    public AnrStatsDaos(AppticsDB db) {
        this.database = db;
        this.anrStatsDao = new EntityInsertionBinder(db, 7);
        this.nonFatalStatsDao = new EntityUpdateDeleteAdapter(db, false, 5);
        // These statements are created without being kept.
        new SharedSqlStatement(db, 21);
        new SharedSqlStatement(db, 22);
        new SharedSqlStatement(db, 23);
    }
}
