/*
 * For operations 0 and 1, ids holds Integer row ids that are bound one per placeholder. For any
 * other operation, it holds entities passed to upsertAdapter.handleMultiple. Each branch runs in
 * its own transaction, commits only if its statement completes, and returns Unit.INSTANCE.
 */
package app.talronor;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Runs one write against the TalroNor table, chosen by operation: 0 bumps the sync-failure
 * counter, 1 deletes rows, and any other value upserts the entities in ids.
 */
public final class TalroNorWriteTask implements Callable<Object> {
    public final int operation;
    public final TalroNorDao dao;
    public final List ids;

    public TalroNorWriteTask(TalroNorDao talroNorDao, List list, int operation) {
        this.operation = operation;
        this.dao = talroNorDao;
        this.ids = list;
    }

    @Override
    public final Object call() {
        switch (this.operation) {
            case 0:
                // The increment is done in SQL, so it reads the stored value and does not depend
                // on the caller holding a current count.
                StringBuilder sb = new StringBuilder("UPDATE TalroNor SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                // Example: two ids give "rowId in (?,?)".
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
                // If executeUpdateDelete throws, success is never marked, so endTransaction rolls
                // back and the exception propagates.
                supportDatabase.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    supportDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    supportDatabase.endTransaction();
                }
            case 1:
                // Uses the same placeholder and binding scheme as the counter update.
                StringBuilder sb3 = new StringBuilder("DELETE FROM TalroNor WHERE rowId IN (");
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
                // The delete commits only when it completes.
                supportDatabase2.beginTransaction();
                try {
                    compileStatement2.executeUpdateDelete();
                    supportDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    supportDatabase2.endTransaction();
                }
            default:
                TalroNorDao talroNorDao = this.dao;
                RoomDatabase supportDatabase3 = talroNorDao.db;
                supportDatabase3.beginTransaction();
                try {
                    // Writes all entities within one transaction, so a failure partway through
                    // leaves none of them in place.
                    talroNorDao.upsertAdapter.handleMultiple(this.ids);
                    supportDatabase3.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    supportDatabase3.endTransaction();
                }
        }
    }
}
