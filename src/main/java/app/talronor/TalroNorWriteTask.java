package app.talronor;

import java.util.List;
import java.util.concurrent.Callable;

import core.CoroutineResult;
import dbutil.StringBuilderUtilsKt;
import roomdb.SupportDatabase;
import sqlite.SqlStatement;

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
                StringBuilder sb = new StringBuilder("UPDATE TalroNor SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                // Builds one placeholder per id, for example 2 ids give "?,?". An empty list gives
                // "in ()".
                StringBuilderUtilsKt.appendPlaceholders(this.ids.size(), sb);
                sb.append(")");
                String sb2 = sb.toString();
                SupportDatabase supportDatabase = this.dao.db;
                SqlStatement compileStatement = supportDatabase.compileStatement(sb2);
                int index = 1;
                for (Integer num : (List<Integer>) this.ids) {
                    // A null id binds NULL, and that matches no row.
                    if (num == null) {
                        compileStatement.bindNull(index);
                    } else {
                        compileStatement.bindLong(index, (long) num.intValue());
                    }
                    index++;
                }
                supportDatabase.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    supportDatabase.setTransactionSuccessful();
                    return CoroutineResult.SUCCESS;
                } finally {
                    // Runs even on failure, so a failed write is rolled back and the exception
                    // still reaches the caller.
                    supportDatabase.endTransaction();
                }
            case 1:
                StringBuilder sb3 = new StringBuilder("DELETE FROM TalroNor WHERE rowId IN (");
                StringBuilderUtilsKt.appendPlaceholders(this.ids.size(), sb3);
                sb3.append(")");
                String sb4 = sb3.toString();
                SupportDatabase supportDatabase2 = this.dao.db;
                SqlStatement compileStatement2 = supportDatabase2.compileStatement(sb4);
                int index2 = 1;
                for (Integer num2 : (List<Integer>) this.ids) {
                    if (num2 == null) {
                        compileStatement2.bindNull(index2);
                    } else {
                        compileStatement2.bindLong(index2, (long) num2.intValue());
                    }
                    index2++;
                }
                supportDatabase2.beginTransaction();
                try {
                    compileStatement2.executeUpdateDelete();
                    supportDatabase2.setTransactionSuccessful();
                    return CoroutineResult.SUCCESS;
                } finally {
                    supportDatabase2.endTransaction();
                }
            // Here ids holds entity objects for the upsert adapter, not integer row ids.
            default:
                TalroNorDao talroNorDao = this.dao;
                SupportDatabase supportDatabase3 = talroNorDao.db;
                supportDatabase3.beginTransaction();
                try {
                    talroNorDao.upsertAdapter.handleMultiple(this.ids);
                    supportDatabase3.setTransactionSuccessful();
                    return CoroutineResult.SUCCESS;
                } finally {
                    supportDatabase3.endTransaction();
                }
        }
    }
}
