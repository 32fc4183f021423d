/*
 * Builds the SDK's Room database lazily with every version migration and caches it in a static
 * field. Holders that share the process therefore share one database, and the Mutex is left for
 * callers to lock around database work.
 */
package zennonix.core;

import android.content.Context;

import androidx.room.Room;

import com.zoho.apptics.core.AppticsDB;

public final class ZennonixDatabaseHolder {
    /**
     * The field is static, so the first holder to call getDatabase fixes the name and context for
     * every later holder.
     */
    public static AppticsDB database;
    public final kotlinx.coroutines.sync.Mutex store = kotlinx.coroutines.sync.MutexKt.Mutex(false);
    private final AppStorage dbKey;
    private final Context context;

    public ZennonixDatabaseHolder(AppStorage dbKey, Context context) {
        this.dbKey = dbKey;
        this.context = context;
    }

    /** Opens the SDK's database once per process, moving an older file up to version 10. */
    public synchronized AppticsDB getDatabase() {
        if (database == null) {
            // The application context is used so that the database held for the life of the
            // process does not keep a shorter-lived context alive. A version 7 file runs 7_8, 8_9
            // and 9_10 in that order.
            database = Room.databaseBuilder(context.getApplicationContext(), AppticsDB.class, dbKey.getDatabaseName())
                    .addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4,
                            Migrations.MIGRATION_4_5, Migrations.MIGRATION_5_6, Migrations.MIGRATION_6_7,
                            Migrations.MIGRATION_7_8, Migrations.MIGRATION_8_9, Migrations.MIGRATION_9_10)
                    .build();
        }
        return database;
    }
}
