package app.zennonix.sync;

import java.util.concurrent.Callable;

import app.database.adapters.SharedSqlStatement;
import kotlin.Unit;

/**
 * Case 0 runs the single-row delete statement; any other index runs the delete-all statement.
 */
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
                // The statement is taken from a shared adapter and must be handed back with j in
                // every path.
                var statement = ((SharedSqlStatement)dao.deleteAdapter).a();
                z1.j_2 database = (z1.j_2)dao.database;
                database.c();

                try {
                    // Executes inside the transaction so the delete commits only if p is reached.
                    statement.c();
                    database.p();
                } finally {
                    database.l();
                    ((SharedSqlStatement)dao.deleteAdapter).j(statement);
                }

                return Unit.INSTANCE;
            }
            default: {
                var dao = this.dao;
                // Same pattern as case 0, with the delete-all statement.
                var statement = ((SharedSqlStatement)dao.deleteAllAdapter).a();
                z1.j_2 database = (z1.j_2)dao.database;
                database.c();

                try {
                    statement.c();
                    database.p();
                } finally {
                    // The transaction ends before the statement is returned to its adapter.
                    database.l();
                    ((SharedSqlStatement)dao.deleteAllAdapter).j(statement);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
