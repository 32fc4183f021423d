/*
 * Runs eleven separate coroutine bodies from one suspend-lambda class, picking each by the int
 * kind: kinds 0 to 9, plus a default that create always rebuilds as kind 10. invoke calls create
 * with the new continuation to get a fresh instance, then runs invokeSuspend on it with Unit. For
 * kinds 5 to 9, create puts the receiver into first; the other kinds ignore the receiver and carry
 * both values captured at construction. The bodies handle auth requests, token listener callbacks,
 * starting the auth flow, multi-role token activation, a lifecycle-bound scope, store version
 * checks, an interruptible blocking call, NonFatalStats reads, attachment inserts and a Callable's
 * outcome. No body returns the suspended marker, so every call finishes with its result or Unit.
 */
package app.sync;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zoho.accounts.zohoaccounts.CryptoUtil;
import com.zoho.apptics.core.AppticsDB;
import com.zoho.apptics.core.AppticsDB_Impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import org.json.JSONObject;

import actions.Function0;
import app.database.adapters.EntityInsertionAdapter;
import app.database.adapters.MultiRoleHandler;
import callbacks.ActivateTokenCallback;
import concurrent.CancellableContinuation;
import concurrent.CoroutineScope;
import concurrent.CoroutineUtils;
import concurrent.Job2;
import concurrent.JobKey;
import concurrent.ThreadState;
import core.Unit;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import app.talronor.NonFatalStats;
import app.talronor.NonFatalStatsDao;
import cursors.CursorUtil;
import database.RoomQuery;
import database.SupportDatabase;
import datastore.DataState;
import datastore.StoreState;
import zennonix.core.ZennonixFeature;
import app.feedback3.AttachmentDao;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import model.AuthRequest;
import runtime.Helpers;
import sql.SqlStrings;
import sqlite.SqlStatement;
import suspending.SuspendLambda;
import text.EventOrdinals;
import utils.AppticsUtils;

public final class DataStoreEdit extends SuspendLambda implements Function2 {
    public final int kind;
    /**
     * Not final because create assigns it after construction for kinds 5 to 9, where it holds the
     * receiver instead of a captured value.
     */
    public Object first;
    public final Object second;

    /**
     * Used for the two-value bodies, kinds 0 to 4 and 10, which never read the receiver.
     */
    public DataStoreEdit(Object first, Object second, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Used for kinds 5 to 9. first stays null until create stores the receiver in it, so these
     * instances must go through create before invokeSuspend reads first.
     */
    public DataStoreEdit(Object second, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new DataStoreEdit((AuthManagerImpl) this.first, (AuthRequest) this.second, continuation, 0);
            case 1:
                return new DataStoreEdit((String) this.first, (AuthError) this.second, continuation, 1);
            case 2:
                return new DataStoreEdit((TokenListener) this.first, (TokenResult) this.second, continuation, 2);
            case 3:
                return new DataStoreEdit((AuthManagerImpl) this.first, (Context) this.second, continuation, 3);
            case 4:
                return new DataStoreEdit((JSONObject) this.first, (MultiRoleHandler) this.second, continuation, 4);
            case 5:
                DataStoreEdit dataStoreEdit = new DataStoreEdit((androidx.lifecycle.r) this.second, continuation, 5);
                dataStoreEdit.first = value;
                return dataStoreEdit;
            case 6:
                DataStoreEdit dataStoreEdit2 = new DataStoreEdit((StoreState) this.second, continuation, 6);
                dataStoreEdit2.first = value;
                return dataStoreEdit2;
            case 7:
                DataStoreEdit dataStoreEdit3 = new DataStoreEdit((Function0) this.second, continuation, 7);
                dataStoreEdit3.first = value;
                return dataStoreEdit3;
            case 8:
                DataStoreEdit dataStoreEdit4 = new DataStoreEdit((ArrayList) this.second, continuation, 8);
                dataStoreEdit4.first = value;
                return dataStoreEdit4;
            case 9:
                DataStoreEdit dataStoreEdit5 = new DataStoreEdit((List) this.second, continuation, 9);
                dataStoreEdit5.first = value;
                return dataStoreEdit5;
            default:
                return new DataStoreEdit((Callable) this.first, (CancellableContinuation) this.second, continuation, 10);
        }
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        switch (this.kind) {
            case 0:
                return ((DataStoreEdit) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((DataStoreEdit) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((DataStoreEdit) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((DataStoreEdit) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((DataStoreEdit) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((DataStoreEdit) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((DataStoreEdit) create((StoreState) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((DataStoreEdit) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((DataStoreEdit) create((AppticsDB) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((DataStoreEdit) create((AppticsDB) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DataStoreEdit) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        boolean notNewer = false;
        switch (this.kind) {
            case 0:
                // Every body passes the incoming result to Helpers.throwOnFailure before doing its
                // work.
                Helpers.throwOnFailure(result);
                AuthManagerImpl accountDatabase = (AuthManagerImpl) this.first;
                accountDatabase.processAuthRequest((AuthRequest) this.second);
                return Unit.INSTANCE;
            case 1:
                Helpers.throwOnFailure(result);
                String str = (String) this.first;
                // Errors tagged GSignIn or GSignUp are not forwarded. Any other tag, null
                // included, passes because the constants sit on the left of equals; the error then
                // goes to the static AuthManagerImpl.listener if one is set.
                if (!"GSignIn".equals(str) && !"GSignUp".equals(str)) {
                    TokenListener tokenListener2 = AuthManagerImpl.listener;
                    if (tokenListener2 != null) {
                        tokenListener2.onTokenFetchFailed((AuthError) this.second);
                    }
                }
                return Unit.INSTANCE;
            case 2:
                Helpers.throwOnFailure(result);
                TokenListener tokenListener3 = (TokenListener) this.first;
                // A null listener drops the result without any call.
                if (tokenListener3 != null) {
                    tokenListener3.onTokenFetchComplete((TokenResult) this.second);
                }
                return Unit.INSTANCE;
            case 3:
                Helpers.throwOnFailure(result);
                AuthManagerImpl accountDatabase3 = (AuthManagerImpl) this.first;
                Context context = accountDatabase3.context;
                CryptoUtil.d(context);
                // The URL is built from the first instance's context with the shared ClientConfig
                // params. Auth mode 1 is set on the AuthManagerImpl returned for the second
                // context, and launchAuthFlow then runs with the same mode 1.
                String authUrl = AuthManager.buildAuthUrl(context, ClientConfig.instance.authParams);
                Context context2 = (Context) this.second;
                AuthManagerImpl.getInstance(context2).setAuthMode(context2, 1);
                accountDatabase3.launchAuthFlow(authUrl, 1, false, null, null);
                return Unit.INSTANCE;
            case 4:
                MultiRoleHandler multiRoleHandler = (MultiRoleHandler) this.second;
                Helpers.throwOnFailure(result);
                JSONObject jSONObject = (JSONObject) this.first;
                // Only a response holding both error and inc_token starts the inc-token prompt
                // with that token; any other response, including one with just one of these keys,
                // takes the token request path.
                if (jSONObject.has("error") && jSONObject.has("inc_token")) {
                    multiRoleHandler.startIncTokenPrompt(jSONObject.optString("inc_token"));
                } else {
                    AuthManagerImpl accountDatabase4 = (AuthManagerImpl) multiRoleHandler.target;
                    TokenListener listener = AuthManagerImpl.listener;
                    AuthManagerImpl.listener = listener;
                    AuthManagerImpl.redirection = "redirection_activate_token";
                    ActivateTokenCallback activateCallback = new ActivateTokenCallback(4, accountDatabase4);
                    // The static redirection is set first, then requestToken gets a kind 2
                    // TokenCallback. A fetched token therefore reaches the ActivateTokenCallback
                    // as an Authorization header map, and a failure reaches it as onTokenError.
                    accountDatabase4.requestToken(new TokenCallback(accountDatabase4, activateCallback));
                }
                return Unit.INSTANCE;
            case 5:
                Helpers.throwOnFailure(result);
                CoroutineScope scope = (CoroutineScope) this.first;
                androidx.lifecycle.r lifecycleCoroutineScope = (androidx.lifecycle.r) this.second;
                androidx.lifecycle.q_2 lifecycle = lifecycleCoroutineScope.l;
                // When the state returned by lifecycle.b() compares at or above INITIALIZED, the
                // scope object is passed to lifecycle.a. In any earlier state, the Job in the
                // receiver scope's context, if it has one, is cancelled with a null cause.
                if (lifecycle.b().compareTo(androidx.lifecycle.p_2.INITIALIZED) >= 0) {
                    lifecycle.a(lifecycleCoroutineScope);
                } else {
                    Job2 job2 = (Job2) scope.getCoroutineContext().get(JobKey.instance);
                    if (job2 != null) {
                        job2.cancel(null);
                    }
                }
                return Unit.INSTANCE;
            case 6:
                Helpers.throwOnFailure(result);
                StoreState storeState = (StoreState) this.first;
                // Returns true only when first is a DataState whose version is not greater than
                // second's. second is cast to DataState without a check, so it must be one
                // whenever first is. Example: versions 3 and 5 give true, 5 and 5 give true, 6 and
                // 5 give false, and a first that is not a DataState gives false.
                if ((storeState instanceof DataState) && ((DataState) storeState).version <= ((DataState) ((StoreState) this.second)).version) {
                    notNewer = true;
                }
                return Boolean.valueOf(notNewer);
            case 7:
                Helpers.throwOnFailure(result);
                CoroutineContext coroutineContext = ((CoroutineScope) this.first).getCoroutineContext();
                Function0 block = (Function0) this.second;
                try {
                    // makes the InterruptedException catch below legal
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    ThreadState threadState = new ThreadState();
                    // threadState is registered as a completion handler on the Job of the
                    // receiver's context, and the returned handle is kept in cancelHandle.
                    threadState.cancelHandle = CoroutineUtils.invokeOnCompletion(CoroutineUtils.getJob(coroutineContext), true, threadState);
                    AtomicIntegerFieldUpdater updater = ThreadState.STATE;
                    while (true) {
                        int state = updater.get(threadState);
                        // States 0, 2 and 3 let the block run; any other state goes to
                        // ThreadState.invalidState. For state 0 the compareAndSet writes the same
                        // value, and a failure means the state changed after the read, so the loop
                        // reads it again.
                        if (state != 0) {
                            if (state != 2 && state != 3) {
                                ThreadState.invalidState(state);
                                throw null;
                            }
                        } else if (!updater.compareAndSet(threadState, state, 0)) {
                            continue;
                        }
                        try {
                            // The block runs on the calling thread and its value is returned as
                            // the body's result; clearInterrupt runs whether the block returns or
                            // throws.
                            return block.invoke();
                        } finally {
                            threadState.clearInterrupt();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt raised from the block is rethrown as a CancellationException
                    // that carries the InterruptedException as its cause.
                    throw (CancellationException) new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e);
                }
            case 8:
                Helpers.throwOnFailure(result);
                ArrayList arrayList = (ArrayList) this.second;
                NonFatalStatsDao dao = ((AppticsDB) this.first).y();
                // The IN list gets one placeholder per requested id, since appendPlaceholders and
                // RoomQuery.acquire both receive the list size. For ids [4, null, 9] there are
                // three arguments.
                StringBuilder builder = EventOrdinals.newBuilder("SELECT * FROM NonFatalStats WHERE rowId IN (");
                int size = arrayList.size();
                SqlStrings.appendPlaceholders(size, builder);
                builder.append(")");
                String sqlText = builder.toString();
                RoomQuery query = RoomQuery.acquire(size, sqlText);
                Iterator it = arrayList.iterator();
                // Arguments are bound from index 1 in list order, so [4, null, 9] binds long 4 at
                // 1, null at 2 and long 9 at 3.
                int index = 1;
                while (it.hasNext()) {
                    Integer num = (Integer) it.next();
                    if (num == null) {
                        query.bindNull(index);
                    } else {
                        query.bindLong(index, (long) num.intValue());
                    }
                    index++;
                }
                SupportDatabase supportDatabase = dao.database;
                supportDatabase.assertNotMainThread();
                Cursor cursor = Helpers.query(supportDatabase, query);
                try {
                    // Each column is located by name and a missing one throws, so a table lacking
                    // any of these ten columns fails before rows are read.
                    int columnDeviceRowId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceRowId");
                    int columnUserRowId = CursorUtil.getColumnIndexOrThrow(cursor, "userRowId");
                    int columnSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int columnRowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnNonFatalJson = CursorUtil.getColumnIndexOrThrow(cursor, "nonFatalJson");
                    int columnSyncFailedCounter = CursorUtil.getColumnIndexOrThrow(cursor, "syncFailedCounter");
                    int columnSessionStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "sessionStartTime");
                    int columnRetryCount = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
                    int columnFirstAttempt = CursorUtil.getColumnIndexOrThrow(cursor, "firstAttemptTimestamp");
                    int columnLastAttempt = CursorUtil.getColumnIndexOrThrow(cursor, "lastAttemptTimestamp");
                    // The result list is sized from the cursor's row count. An id matching no row
                    // simply yields fewer entries, so the output can be shorter than the input,
                    // and its order comes from the query rather than from the id list.
                    ArrayList arrayList2 = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        NonFatalStats nonFatalStats = new NonFatalStats(cursor.getInt(columnDeviceRowId), cursor.getLong(columnSessionId), cursor.getInt(columnUserRowId));
                        nonFatalStats.rowId = cursor.getInt(columnRowId);
                        String crashJson = null;
                        // nonFatalJson is the only column read with a null check; a null value
                        // leaves crashJson null.
                        if (!cursor.isNull(columnNonFatalJson)) {
                            crashJson = cursor.getString(columnNonFatalJson);
                        }
                        nonFatalStats.crashJson = crashJson;
                        nonFatalStats.syncFailedCounter = cursor.getInt(columnSyncFailedCounter);
                        nonFatalStats.sessionStartTime = cursor.getLong(columnSessionStartTime);
                        nonFatalStats.retryCount = cursor.getInt(columnRetryCount);
                        nonFatalStats.firstAttemptTimestamp = cursor.getLong(columnFirstAttempt);
                        nonFatalStats.lastAttemptTimestamp = cursor.getLong(columnLastAttempt);
                        arrayList2.add(nonFatalStats);
                    }
                    return arrayList2;
                } finally {
                    // The cursor is closed and the query released even when building a row throws.
                    cursor.close();
                    query.release();
                }
            case 9:
                Helpers.throwOnFailure(result);
                AppticsDB zennonixDB = (AppticsDB) this.first;
                List list = (List) this.second;
                List list2 = list;
                // The debug message is written only for a non-empty list, and only when
                // AppticsUtils reports debug enabled.
                if (!list2.isEmpty()) {
                    LinkedHashSet linkedHashSet = ZennonixFeature.registeredFeatures;
                    if (AppticsUtils.isDebugEnabled()) {
                        Log.d("Zennonix Debug", "Attachment entities have been inserted in the database.", (Throwable) null);
                    }
                }
                AttachmentDao attachmentDao = zennonixDB.s();
                AppticsDB_Impl zennonixDB_Impl = (AppticsDB_Impl) attachmentDao.database;
                zennonixDB_Impl.assertNotMainThread();
                // All inserts share one transaction. A throw from any bind or insert skips
                // setTransactionSuccessful, so endTransaction rolls back every row of this batch.
                // An empty list still opens and ends a transaction with no rows.
                zennonixDB_Impl.beginTransaction();
                try {
                    EntityInsertionAdapter insertionAdapter = (EntityInsertionAdapter) attachmentDao.attachmentInsertAdapter;
                    SqlStatement statement = insertionAdapter.acquire();
                    try {
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            insertionAdapter.bind(statement, iterator.next());
                            statement.executeInsert();
                        }
                    } finally {
                        // The statement is handed back to the adapter even if an insert throws.
                        insertionAdapter.release(statement);
                    }
                    zennonixDB_Impl.setTransactionSuccessful();
                } finally {
                    zennonixDB_Impl.endTransaction();
                }
                return Unit.INSTANCE;
            default:
                CancellableContinuation continuation = (CancellableContinuation) this.second;
                Helpers.throwOnFailure(result);
                try {
                    // The Callable runs here and its value resumes the continuation. Any Throwable
                    // from call, Errors included, instead resumes it with a failure built by
                    // Helpers.createFailure rather than propagating.
                    continuation.resumeWith(((Callable) this.first).call());
                } catch (Throwable th) {
                    continuation.resumeWith(Helpers.createFailure(th));
                }
                return Unit.INSTANCE;
        }
    }
}
