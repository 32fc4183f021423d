/*
 * Runs one batched write on the ANRStats table for a list of row ids. Kind 0 adds one to
 * syncFailedCounter of each listed row, and any other kind deletes those rows. Both branches build
 * an IN clause with one placeholder per id and bind the ids in list order. Each statement runs
 * inside a transaction on the database held by the given AnrStatsDaos, and the call returns
 * kotlin.Unit.
 */
package app.talronor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class AnrRowIdTask implements Callable {
    /**
     * 0 selects the counter update; every other value falls through to the delete branch.
     */
    public final int kind;
    public final AnrStatsDaos dao;
    public final ArrayList rowIds;

    public AnrRowIdTask(AnrStatsDaos anrStatsDaos, ArrayList list, int i) {
        this.kind = i;
        this.dao = anrStatsDaos;
        this.rowIds = list;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                StringBuilder p = new StringBuilder("UPDATE ANRStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                ArrayList arrayList = this.rowIds;
                // For three ids this yields "... WHERE rowId in (?,?,?)", so the placeholder count
                // always matches the number of ids bound below.
                androidx.room.util.StringUtil.appendPlaceholders(p, arrayList.size());
                p.append(")");
                String sb = p.toString();
                AnrStatsDaos anrStatsDaos = this.dao;
                androidx.room.RoomDatabase database = anrStatsDaos.database;
                androidx.sqlite.db.SupportSQLiteStatement compileStatement = database.compileStatement(sb);
                // SQLite bind indexes start at 1, so ids [4, 7, 9] are bound as 1 to 4, 2 to 7 and
                // 3 to 9.
                int i = 1;
                Iterator it = ((List) arrayList).iterator();
                while (it.hasNext()) {
                    Integer num = (Integer) it.next();
                    // A null element is bound as SQL NULL, which matches no rowId in an IN test.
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
                    database.endTransaction();
                }
            default:
                StringBuilder p2 = new StringBuilder("DELETE FROM ANRStats WHERE rowId in (");
                ArrayList arrayList2 = this.rowIds;
                androidx.room.util.StringUtil.appendPlaceholders(p2, arrayList2.size());
                p2.append(")");
                String sb2 = p2.toString();
                AnrStatsDaos anrStatsDaos2 = this.dao;
                androidx.room.RoomDatabase database2 = anrStatsDaos2.database;
                androidx.sqlite.db.SupportSQLiteStatement compileStatement2 = database2.compileStatement(sb2);
                int i2 = 1;
                for (Integer next : (ArrayList<Integer>) arrayList2) {
                    if (next == null) {
                        compileStatement2.bindNull(i2);
                    } else {
                        compileStatement2.bindLong(i2, (long) next.intValue());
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
        }
    }
}
