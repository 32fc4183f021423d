/*
 * Runs one write on the NonFatalStats table inside its own transaction, chosen by operation: 0
 * raises syncFailedCounter for the row ids in ids, 1 deletes those rows, and any other value
 * passes ids to insertAdapter.handleMultiple. Id lists get one placeholder per element. Every
 * branch returns Unit.INSTANCE, so the task fits Room's coroutine executor.
 */
package app.talronor;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NonFatalStatsWriteTask implements Callable<Object> {
    public final int operation;
    public final NonFatalStatsDao dao;
    /**
     * Integer row ids for operations 0 and 1. For any other operation, the entities handed to the
     * adapter.
     */
    public final List ids;

    public NonFatalStatsWriteTask(NonFatalStatsDao nonFatalStatsDao, List list, int operation) {
        this.operation = operation;
        this.dao = nonFatalStatsDao;
        this.ids = list;
    }

    @Override
    public final Object call() {
        switch (this.operation) {
            case 0:
                StringBuilder sb = new StringBuilder("UPDATE NonFatalStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                // Adds one comma-separated placeholder per id. Example: three ids give "IN
                // (?,?,?)".
                StringUtil.appendPlaceholders(sb, this.ids.size());
                sb.append(")");
                String sb2 = sb.toString();
                RoomDatabase supportDatabase = this.dao.db;
                SupportSQLiteStatement compileStatement = supportDatabase.compileStatement(sb2);
                // Bind indexes start at 1 because SQLite counts parameters from 1.
                int index = 1;
                for (Integer num : (List<Integer>) this.ids) {
                    if (num == null) {
                        // A null id binds SQL NULL. Since rowId = NULL is never true, that entry
                        // matches no row.
                        compileStatement.bindNull(index);
                    } else {
                        compileStatement.bindLong(index, (long) num.intValue());
                    }
                    index++;
                }
                // Binding happens before the transaction begins. If executeUpdateDelete throws,
                // success is never marked, so endTransaction in the finally block rolls back and
                // the exception propagates.
                supportDatabase.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    supportDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    supportDatabase.endTransaction();
                }
            case 1:
                StringBuilder sb3 = new StringBuilder("DELETE FROM NonFatalStats WHERE rowId IN (");
                // Same placeholder and binding scheme as the counter update, with the same
                // one-based slots.
                StringUtil.appendPlaceholders(sb3, this.ids.size());
                sb3.append(")");
                String sb4 = sb3.toString();
                RoomDatabase supportDatabase2 = this.dao.db;
                SupportSQLiteStatement compileStatement2 = supportDatabase2.compileStatement(sb4);
                int index2 = 1;
                for (Integer num2 : (List<Integer>) this.ids) {
                    if (num2 == null) {
                        compileStatement2.bindNull(index2);
                    } else {
                        compileStatement2.bindLong(index2, (long) num2.intValue());
                    }
                    index2++;
                }
                // The delete commits only if it completes, because endTransaction runs in every
                // case.
                supportDatabase2.beginTransaction();
                try {
                    compileStatement2.executeUpdateDelete();
                    supportDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    supportDatabase2.endTransaction();
                }
            default:
                NonFatalStatsDao nonFatalStatsDao = this.dao;
                RoomDatabase supportDatabase3 = nonFatalStatsDao.db;
                supportDatabase3.beginTransaction();
                try {
                    // Every element is written within one transaction, so a failure partway
                    // through leaves none of them in place.
                    nonFatalStatsDao.insertAdapter.handleMultiple(this.ids);
                    supportDatabase3.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    supportDatabase3.endTransaction();
                }
        }
    }
}
