/*
 * Stamps lastAttemptTimestamp on a batch of rows, and the kind chooses the table and the change.
 * Kind 0 also lowers retryCount of ANRStats rows, kind 1 only stamps ANRStats rows, and any other
 * kind stamps NonFatalStats rows. The timestamp is bound to the first placeholder and the row ids
 * follow it. Each statement runs in its own transaction on the owner's database, and the call
 * returns kotlin.Unit.
 */
package app.talronor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class AnrStatsTimestampTask implements Callable {
    public final int kind;
    /**
     * This must be an AnrStatsDaos for kinds 0 and 1 and a NonFatalStatsDao otherwise; a mismatch
     * fails with ClassCastException inside call.
     */
    public final Object owner;
    /**
     * For kinds 0 and 1 this must be an ArrayList, because those branches cast it; the last branch
     * accepts any List.
     */
    public final List rowIds;
    public final long timestamp;

    public AnrStatsTimestampTask(Object obj, List list, long j, int i) {
        this.kind = i;
        this.owner = obj;
        this.rowIds = list;
        this.timestamp = j;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                // retryCount drops by one but never below zero: 3 becomes 2, 1 becomes 0, and 0
                // stays 0.
                StringBuilder p = new StringBuilder("UPDATE ANRStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =?  WHERE rowId IN (");
                List list = this.rowIds;
                androidx.room.util.StringUtil.appendPlaceholders(p, ((ArrayList) list).size());
                p.append(")");
                String sb = p.toString();
                Object obj = this.owner;
                androidx.room.RoomDatabase database = ((AnrStatsDaos) obj).database;
                androidx.sqlite.db.SupportSQLiteStatement compileStatement = database.compileStatement(sb);
                // The timestamp takes index 1, so ids start at index 2. With ids [3, 5] and
                // timestamp T, the binds are 1 to T, 2 to 3 and 3 to 5.
                compileStatement.bindLong(1, this.timestamp);
                int i = 2;
                Iterator it = ((ArrayList) list).iterator();
                while (it.hasNext()) {
                    Integer num = (Integer) it.next();
                    // Null ids are bound as SQL NULL and match no row.
                    if (num == null) {
                        compileStatement.bindNull(i);
                    } else {
                        compileStatement.bindLong(i, (long) num.intValue());
                    }
                    i++;
                }
                database.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    // The transaction is rolled back unless setTransactionSuccessful was reached,
                    // so a failed update commits nothing.
                    database.endTransaction();
                }
            case 1:
                StringBuilder p2 = new StringBuilder("UPDATE ANRStats SET lastAttemptTimestamp = ? WHERE rowId IN (");
                List list2 = this.rowIds;
                androidx.room.util.StringUtil.appendPlaceholders(p2, ((ArrayList) list2).size());
                p2.append(")");
                String sb2 = p2.toString();
                Object obj2 = this.owner;
                androidx.room.RoomDatabase database2 = ((AnrStatsDaos) obj2).database;
                androidx.sqlite.db.SupportSQLiteStatement compileStatement2 = database2.compileStatement(sb2);
                compileStatement2.bindLong(1, this.timestamp);
                int i2 = 2;
                Iterator it2 = ((ArrayList) list2).iterator();
                while (it2.hasNext()) {
                    Integer num2 = (Integer) it2.next();
                    if (num2 == null) {
                        compileStatement2.bindNull(i2);
                    } else {
                        compileStatement2.bindLong(i2, (long) num2.intValue());
                    }
                    i2++;
                }
                database2.beginTransaction();
                try {
                    compileStatement2.executeUpdateDelete();
                    database2.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    database2.endTransaction();
                }
            // Every kind other than 0 and 1 lands here.
            default:
                StringBuilder p3 = new StringBuilder("UPDATE NonFatalStats SET lastAttemptTimestamp = ? WHERE rowId IN (");
                List list3 = this.rowIds;
                androidx.room.util.StringUtil.appendPlaceholders(p3, list3.size());
                p3.append(")");
                String sb3 = p3.toString();
                Object obj3 = this.owner;
                // NonFatalStatsDao names its database field db, where AnrStatsDaos uses database.
                androidx.room.RoomDatabase database3 = ((NonFatalStatsDao) obj3).db;
                androidx.sqlite.db.SupportSQLiteStatement compileStatement3 = database3.compileStatement(sb3);
                compileStatement3.bindLong(1, this.timestamp);
                int i3 = 2;
                // Ids are bound in the list's iteration order, which matches the placeholders
                // appended from the same list.
                for (Integer next : (List<Integer>) list3) {
                    if (next == null) {
                        compileStatement3.bindNull(i3);
                    } else {
                        compileStatement3.bindLong(i3, (long) next.intValue());
                    }
                    i3++;
                }
                database3.beginTransaction();
                try {
                    compileStatement3.executeUpdateDelete();
                    database3.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    database3.endTransaction();
                }
        }
    }
}
