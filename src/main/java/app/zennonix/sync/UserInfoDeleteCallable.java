/*
 * Runs one of the dao's two delete statements as a blocking Callable: caseIndex 0 runs the
 * statement from deleteAdapter, and any other index runs the one from deleteAllAdapter. Both paths
 * follow the same order: take the shared statement, open a transaction, execute, mark success, end
 * the transaction, then hand the statement back. Each call returns Kotlin's Unit rather than the
 * row count from executeUpdateDelete, so callers never see how many rows were removed.
 */
package app.zennonix.sync;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import app.database.adapters.EntityInsertionBinder;

import app.database.adapters.SharedSqlStatement;
import kotlin.Unit;

public final class UserInfoDeleteCallable implements Callable {
    public final int caseIndex;
    public final ZennonixUserInfoDao dao;
    public UserInfoDeleteCallable(ZennonixUserInfoDao dao, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dao = dao;
    }
    public Object call() {
        switch (this.caseIndex) {
            case 0: {
                var dao = this.dao;
                // The statement is taken from a shared adapter and must be handed back with release
                // in every path.
                var statement = ((SharedSqlStatement)dao.deleteAdapter).acquire();
                RoomDatabase database = (RoomDatabase)dao.database;
                database.beginTransaction();

                try {
                    // Executes inside the transaction so the delete commits only if it succeeds.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    ((SharedSqlStatement)dao.deleteAdapter).release(statement);
                }

                return Unit.INSTANCE;
            }
            default: {
                var dao = this.dao;
                // Same steps as case 0, but with the statement built by deleteAllAdapter instead
                // of deleteAdapter.
                var statement = ((SharedSqlStatement)dao.deleteAllAdapter).acquire();
                RoomDatabase database = (RoomDatabase)dao.database;
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    ((SharedSqlStatement)dao.deleteAllAdapter).release(statement);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
