package app.zennonix.sync;

import android.os.CancellationSignal;

import com.zoho.apptics.core.AppticsDB;

import app.database.adapters.EntityUpdateDeleteAdapter;
import app.database.adapters.SharedSqlStatement;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ZennonixUserInfoDao {
  public final Object database;
  public final Object deleteAdapter;
  public final Object deleteAllAdapter;
  public final Object insertionAdapter;
  public final Object updateAdapter;

  public Object getByZennonixUserId(String zennonixUserId, aa.i continuation) {
    // One bind slot; a null id is bound as SQL NULL, which never equals any row under "=".
    z1.n_2 query = z1.n_2.a(1, "SELECT * FROM ZennonixUserInfo WHERE zennonixUserId = ?");
    if (zennonixUserId == null) {
      query.q(1);
    } else {
      query.j(1, zennonixUserId);
    }

    CancellationSignal signal = new CancellationSignal();
    // Runs the query with a fresh cancellation signal so a cancelled coroutine can abort it.
    return com.bumptech.glide.e_2.t((z1.j_2)this.database, signal, new UserInfoQueryCallable(this, query, 0), continuation);
  }

  public Object getByUserIdAndOrgId(String userId, String orgId, aa.i continuation) {
    z1.n_2 query = z1.n_2.a(2, "SELECT * FROM ZennonixUserInfo WHERE userId = ? and orgId = ?");
    if (userId == null) {
      query.q(1);
    } else {
      query.j(1, userId);
    }

    // orgId is bound directly, with no null branch unlike userId.
    query.j(2, orgId);
    CancellationSignal signal = new CancellationSignal();
    // Index 3 is served by the default branch of UserInfoQueryCallable.
    return com.bumptech.glide.e_2.t((z1.j_2)this.database, signal, new UserInfoQueryCallable(this, query, 3), continuation);
  }

  public final Object updateUserInfo(ZennonixUserInfo userInfo, ContinuationImpl continuation) {
    // Index 1 selects the update branch of UserInfoWriteCallable.
    return com.bumptech.glide.e_2.u((z1.j_2) this.database, new UserInfoWriteCallable(this, userInfo, 1), continuation);
  }

  public ZennonixUserInfoDao(AppticsDB database) {
    this.database = database;
    // Each adapter is built against the same database, with its own numeric selector.
    this.insertionAdapter = new c8.b_2(database, 3);
    this.updateAdapter = new EntityUpdateDeleteAdapter(database, false, 2);
    this.deleteAdapter = new SharedSqlStatement(database, 9);
    this.deleteAllAdapter = new SharedSqlStatement(database, 10);
  }

  /**
   * This constructor reuses the fields for unrelated collaborators; the Room-style methods above
   * assume the AppticsDB constructor.
   */
  public ZennonixUserInfoDao(kb.a_2 database,  kb.f_2 typeParameterResolver,  u9.e_2 adapter) {
    Intrinsics.checkNotNullParameter(typeParameterResolver, "typeParameterResolver");
    this.database = database;
    this.insertionAdapter = typeParameterResolver;
    this.updateAdapter = adapter;
    this.deleteAdapter = adapter;
    this.deleteAllAdapter = new p9.m_2(this, typeParameterResolver);
  }
}
