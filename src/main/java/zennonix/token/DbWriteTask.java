/*
 * Runs one write of a ZennonixJwtInfo entity against the database held by a ServiceHolder, as a
 * Callable. Kind 0 inserts through the holder's insertion adapter in secondary; any other kind
 * deletes through the update-delete adapter in tertiary. Both paths return
 * CoroutineResult.INSTANCE.
 */
package zennonix.token;

import java.util.concurrent.Callable;

import app.database.adapters.EntityInsertionAdapter;
import app.database.adapters.EntityUpdateDeleteAdapter;

import lang.CoroutineResult;

import db.SupportDatabase;

public final  class DbWriteTask implements Callable {
    public final  int kind;

    public final  ServiceHolder owner;

    public final  ZennonixJwtInfo entity;

    public DbWriteTask( ServiceHolder owner,  ZennonixJwtInfo entity, int i) {
        this.kind = i;
        this.owner = owner;
        this.entity = entity;
    }


    @Override
    public final Object call() {
        int i = this.kind;
       Object objInstance = CoroutineResult.INSTANCE;
        ServiceHolder jwtInfoDao = this.owner;
        switch (i) {
            case 0:
                // The owner must be built by ServiceHolder's database constructor, which puts the
                // database and both adapters into these slots.
                SupportDatabase supportDatabase = (SupportDatabase) jwtInfoDao.primary;
                supportDatabase.beginTransaction();
                // setTransactionSuccessful runs only after the adapter returns. If the adapter
                // throws, the finally block still ends the transaction unmarked, so the write is
                // not committed, and the exception leaves call.
                try {
                    ((EntityInsertionAdapter) jwtInfoDao.secondary).insert(this.entity);
                    supportDatabase.setTransactionSuccessful();
                    return objInstance;
                } finally {
                    supportDatabase.endTransaction();
                }
            default:
                SupportDatabase supportDatabase2 = (SupportDatabase) jwtInfoDao.primary;
                supportDatabase2.beginTransaction();
                try {
                    ((EntityUpdateDeleteAdapter) jwtInfoDao.tertiary).delete(this.entity);
                    supportDatabase2.setTransactionSuccessful();
                    return objInstance;
                } finally {
                    supportDatabase2.endTransaction();
                }
        }
    }
}
