/*
 * Performs one write of a ZennonixUserInfo inside a database transaction, as a blocking Callable.
 * caseIndex 0 inserts the object through insertionAdapter and returns the new row id, and any
 * other index updates it through updateAdapter and returns Kotlin's Unit. The dao's upsert chooses
 * 0 when rowId is still 0 and 1 otherwise, and updateUserInfo runs index 1 through Room's
 * coroutine executor.
 */
package app.zennonix.sync;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import app.database.adapters.EntityInsertionBinder;

import app.database.adapters.EntityUpdateDeleteAdapter;
import kotlin.Unit;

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
                RoomDatabase database = (RoomDatabase)dao.database;
                // The write runs inside a transaction; setTransactionSuccessful marks it successful and
                // endTransaction ends it, so an exception before it skips the commit.
                database.beginTransaction();

                long rowId;
                try {
                    rowId = ((EntityInsertionBinder)dao.insertionAdapter).insertAndReturnId(info);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                // Boxed as a Long; the caller gets the id only if the transaction ended without
                // throwing.
                return rowId;
            }

            default: {
                var dao = this.dao;
                ZennonixUserInfo info = this.userInfo;
                RoomDatabase database = (RoomDatabase)dao.database;
                database.beginTransaction();

                try {
                    ((EntityUpdateDeleteAdapter)dao.updateAdapter).handle(info);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return Unit.INSTANCE;
            }
        }
    }

}
