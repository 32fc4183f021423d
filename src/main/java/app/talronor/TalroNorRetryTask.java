/*
 * Each branch builds an UPDATE whose first placeholder takes the timestamp and whose remaining
 * placeholders take the ids one per element. It then runs the statement in its own transaction and
 * returns Unit.INSTANCE.
 */
package app.talronor;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Updates attempt bookkeeping for the given TalroNor rows, stamping them with the supplied
 * timestamp. Operation 0 also uses up one retry.
 */
public final class TalroNorRetryTask implements Callable<Object> {
    public final int operation;
    public final TalroNorDao dao;
    /**
     * Integer row ids, one placeholder each. A null element binds SQL NULL and matches no row.
     */
    public final List ids;
    public final long timestamp;

    public TalroNorRetryTask(TalroNorDao talroNorDao, List list, long timestamp, int operation) {
        this.operation = operation;
        this.dao = talroNorDao;
        this.ids = list;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        switch (this.operation) {
            case 0:
                // The CASE clamps at zero. A retryCount of 3 becomes 2, and 0 stays 0 rather than
                // going negative.
                StringBuilder sb = new StringBuilder("UPDATE TalroNor SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =?  WHERE rowId IN (");
                StringUtil.appendPlaceholders(sb, this.ids.size());
                sb.append(")");
                String sb2 = sb.toString();
                RoomDatabase supportDatabase = this.dao.db;
                SupportSQLiteStatement compileStatement = supportDatabase.compileStatement(sb2);
                // The timestamp takes slot 1 because its placeholder comes before the IN list, so
                // the ids start at slot 2. Example: ids [4, 9] fill slots 2 and 3.
                compileStatement.bindLong(1, this.timestamp);
                int index = 2;
                for (Integer num : (List<Integer>) this.ids) {
                    if (num == null) {
                        compileStatement.bindNull(index);
                    } else {
                        compileStatement.bindLong(index, (long) num.intValue());
                    }
                    index++;
                }
                // If the update throws, success is never marked, so endTransaction rolls back and
                // the exception propagates.
                supportDatabase.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    supportDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    supportDatabase.endTransaction();
                }
            default:
                // Changes only the timestamp and leaves retryCount as it is.
                StringBuilder sb3 = new StringBuilder("UPDATE TalroNor SET lastAttemptTimestamp = ? WHERE rowId IN (");
                StringUtil.appendPlaceholders(sb3, this.ids.size());
                sb3.append(")");
                String sb4 = sb3.toString();
                RoomDatabase supportDatabase2 = this.dao.db;
                SupportSQLiteStatement compileStatement2 = supportDatabase2.compileStatement(sb4);
                compileStatement2.bindLong(1, this.timestamp);
                // Starts at 2 for the same reason as above, because slot 1 holds the timestamp.
                int index2 = 2;
                for (Integer num2 : (List<Integer>) this.ids) {
                    if (num2 == null) {
                        compileStatement2.bindNull(index2);
                    } else {
                        compileStatement2.bindLong(index2, (long) num2.intValue());
                    }
                    index2++;
                }
                // Same transaction pattern: the update commits only when executeUpdateDelete
                // returns normally.
                supportDatabase2.beginTransaction();
                try {
                    compileStatement2.executeUpdateDelete();
                    supportDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    supportDatabase2.endTransaction();
                }
        }
    }
}
