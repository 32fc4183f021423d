package app.zennonix.sync;

import java.util.concurrent.Callable;

import app.database.adapters.EntityUpdateDeleteAdapter;
import kotlin.Unit;

/**
 * Case 0 inserts and returns the new row id; any other index updates and returns Unit.
 */
public final class UserInfoWriteCallable implements Callable {
    public final int caseIndex;
    public final ZennonixUserInfoDao dao;
    public final ZennonixUserInfo userInfo;
    public UserInfoWriteCallable(ZennonixUserInfoDao dao, ZennonixUserInfo userInfo, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dao = dao;
        this.userInfo = userInfo;
    }
    public Object call() {
        switch (this.caseIndex) {
            case 0: {
                var dao = this.dao;
                var info = this.userInfo;
                z1.j_2 database = (z1.j_2)dao.database;
                // The write runs inside a transaction; p marks it successful and l ends it, so an
                // exception before p skips the commit.
                database.c();

                long rowId;
                try {
                    // The insert result is captured inside the transaction and returned only after
                    // it ends.
                    rowId = ((c8.b_2)dao.insertionAdapter).p(info);
                    database.p();
                } finally {
                    database.l();
                }

                return rowId;
            }

            default: {
                var dao = this.dao;
                ZennonixUserInfo info = this.userInfo;
                z1.j_2 database = (z1.j_2)dao.database;
                database.c();

                try {
                    ((EntityUpdateDeleteAdapter)dao.updateAdapter).m(info);
                    database.p();
                } finally {
                    database.l();
                }

                return Unit.INSTANCE;
            }
        }
    }

}
