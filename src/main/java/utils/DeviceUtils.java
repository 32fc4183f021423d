/*
 * Executes each given SQL statement on the database in order, stopping at the first one that
 * throws.
 */
package utils;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** Runs a migration's statements in order. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static void execAll(SupportSQLiteDatabase db, String... statements) {
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }
}
