/*
 * Reads and writes ZennonixUserInfo rows in the AppticsDB through Room. The suspend-style methods
 * bind a RoomSQLiteQuery and pass a callable, along with the caller's Continuation, to
 * CoroutinesRoom.execute. getCurrentUser, getByRowId, createUserInfo and upsert call the same
 * callables directly and block the calling thread. Each query is handed to a
 * UserInfoQueryCallable, which releases it after reading at most one row; writes go through
 * UserInfoWriteCallable, which owns the transaction.
 */
package app.zennonix.sync;

import android.os.CancellationSignal;

import com.zoho.apptics.core.AppticsDB;

import app.database.adapters.EntityUpdateDeleteAdapter;
import app.database.adapters.SharedSqlStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.database.adapters.EntityInsertionBinder;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ZennonixUserInfoDao {
  /**
   * Stored as Object and cast to RoomDatabase at each use; the constructor always supplies an
   * AppticsDB.
   */
  public final Object database;
  public final Object deleteAdapter;
  public final Object deleteAllAdapter;
  public final Object insertionAdapter;
  public final Object updateAdapter;

  public Object getByZennonixUserId(String zennonixUserId, Continuation continuation) {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixUserInfo WHERE zennonixUserId = ?", 1);
    if (zennonixUserId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, zennonixUserId);
    }

    CancellationSignal signal = new CancellationSignal();
    // false runs the query outside a transaction, and the signal lets Room cancel the query when
    // the coroutine is cancelled.
    return CoroutinesRoom.execute((RoomDatabase) this.database, false, signal, new UserInfoQueryCallable(this, query, 0), continuation);
  }

  public Object getByUserIdAndOrgId(String userId, String orgId, Continuation continuation) {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixUserInfo WHERE userId = ? and orgId = ?", 2);
    if (userId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, userId);
    }

    query.bindString(2, orgId);
    CancellationSignal signal = new CancellationSignal();
    return CoroutinesRoom.execute((RoomDatabase) this.database, false, signal, new UserInfoQueryCallable(this, query, 3), continuation);
  }

  public final Object updateUserInfo(ZennonixUserInfo userInfo, Continuation continuation) {
    // true asks Room to run the call in a transaction, and the write callable opens its own
    // transaction inside it.
    return CoroutinesRoom.execute((RoomDatabase) this.database, true, new UserInfoWriteCallable(this, userInfo, 1), continuation);
  }

  /** The signed-in user's row (isCurrent), or null. */
  public ZennonixUserInfo getCurrentUser() {
    return queryOne(RoomSQLiteQuery.acquire("SELECT * FROM ZennonixUserInfo WHERE isCurrent = 1 LIMIT 1", 0));
  }

  public ZennonixUserInfo getByRowId(int rowId) {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixUserInfo WHERE rowId = ?", 1);
    query.bindLong(1, rowId);
    return queryOne(query);
  }

  /**
   * The row of the account a feedback is sent as (the feedback screen's pick), made when it is
   * missing; the sender's email stays with the feedback itself.
   */
  public ZennonixUserInfo createUserInfo(String userId, String email) {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixUserInfo WHERE userId = ? LIMIT 1", 1);
    query.bindString(1, userId);
    // LIMIT 1, together with the callable's first-row read, means one match is returned even if
    // several rows share the userId.
    ZennonixUserInfo user = queryOne(query);
    if (user == null) {
      // The new row gets an empty appVersionId and isCurrent false, and upsert inserts it, so the
      // returned object already carries its row id.
      user = new ZennonixUserInfo(userId, "", false);
      upsert(user);
    }
    return user;
  }

  /** Inserts the row, or updates it when it has a row id. */
  public void upsert(ZennonixUserInfo user) {
    if (user.rowId == 0) {
      // The Long from insertAndReturnId is unboxed and narrowed: an id of 5 becomes rowId 5, and
      // an id above 2147483647 would wrap.
      user.rowId = (int) (long) (Long) new UserInfoWriteCallable(this, user, 0).call();
    } else {
      new UserInfoWriteCallable(this, user, 1).call();
    }
  }

  private ZennonixUserInfo queryOne(RoomSQLiteQuery query) {
    // Case 0 of the query callable maps the first row of any SELECT * on this table.
    return (ZennonixUserInfo) new UserInfoQueryCallable(this, query, 0).call();
  }

  public ZennonixUserInfoDao(AppticsDB database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionBinder(database, 3);
    this.updateAdapter = new EntityUpdateDeleteAdapter(database, false, 2);
    this.deleteAdapter = new SharedSqlStatement(database, 9);
    this.deleteAllAdapter = new SharedSqlStatement(database, 10);
  }
}
