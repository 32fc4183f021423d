/*
 * Runs one of six short background jobs in a single coroutine class, chosen by the state number
 * fixed at construction: a user lookup, a token update, a response dispatch, a guarded image
 * update, a stream-to-file copy, and a batch reset of retry counters in the NonFatalStats table.
 * The coroutine machinery calls invoke, which uses create to build a fresh copy bound to the new
 * continuation and then runs invokeSuspend on that copy. Each body runs straight through with no
 * suspension point. Any thrown error leaves through rethrow as the same object.
 */
package app.sync;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.apptics.core.AppticsDB;
import com.zoho.apptics.crosspromotion.LanviTecImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.api.ApiResponse;
import app.talronor.CrashTracker;
import app.talronor.NonFatalStatsDao;
import app.lanvitec.ZennonixAppInfo;
import app.database.adapters.MultiRoleHandler;
import app.db.QueryPlaceholders;
import zennonix.core.ZennonixModules;
import zennonix.util.ZennonixUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class BackgroundTaskCoroutine extends SuspendLambda implements Function2 {
    /**
     * Picks the body: states 0 through 4 come from the five-argument constructor, and state 5 only
     * from the constructor taking the id list and the tracker.
     */
    public final int state;
    /**
     * Not final because state 5 has no owner at construction; create fills it with the receiver
     * passed to invoke, which is the AppticsDB whose DAO that body uses.
     */
    public Object owner;
    /**
     * Its meaning depends on state, such as the first of two strings for state 0 or the id list
     * for state 5; create casts it back to the type its state expects.
     */
    public final Object arg1;
    public final Object arg2;

    public BackgroundTaskCoroutine(Object obj, Object obj2, Object obj3, Continuation continuation, int i) {
        super(2, continuation);
        this.state = i;
        this.owner = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // States 0 to 4 ignore obj, since their receiver is a CoroutineScope they never read, and
        // copy the three stored objects into a new instance with the same state.
        switch (this.state) {
            case 0:
                return new BackgroundTaskCoroutine((AuthManagerImpl) this.owner, (String) this.arg1, (String) this.arg2, continuation, 0);
            case 1:
                return new BackgroundTaskCoroutine((AuthManagerImpl) this.owner, (ZohoUser) this.arg1, (TokenResult) this.arg2, continuation, 1);
            case 2:
                return new BackgroundTaskCoroutine((AuthManagerImpl) this.owner, (ApiResponse) this.arg1, (MultiRoleHandler) this.arg2, continuation, 2);
            case 3:
                return new BackgroundTaskCoroutine((LanviTecImageView) this.owner, (ZennonixAppInfo) this.arg1, (Bitmap) this.arg2, continuation, 3);
            case 4:
                return new BackgroundTaskCoroutine((File) this.owner, (InputStream) this.arg1, (byte[]) this.arg2, continuation, 4);
            default:
                // Only state 5 reaches here: the receiver obj becomes owner, so each invocation
                // can work on the database it is given.
                BackgroundTaskCoroutine backgroundTaskCoroutine = new BackgroundTaskCoroutine((ArrayList) this.arg1, (CrashTracker) this.arg2, continuation);
                backgroundTaskCoroutine.owner = obj;
                return backgroundTaskCoroutine;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only state 0 returns the body's result, the value from findUser; states 1 to 4 discard
        // it and return Unit, and state 5 returns the DAO.
        switch (this.state) {
            case 0:
                return ((BackgroundTaskCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                BackgroundTaskCoroutine backgroundTaskCoroutine2 = (BackgroundTaskCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                backgroundTaskCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                BackgroundTaskCoroutine backgroundTaskCoroutine3 = (BackgroundTaskCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                backgroundTaskCoroutine3.invokeSuspend(unit3);
                return unit3;
            case 3:
                BackgroundTaskCoroutine backgroundTaskCoroutine4 = (BackgroundTaskCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                backgroundTaskCoroutine4.invokeSuspend(unit4);
                return unit4;
            case 4:
                BackgroundTaskCoroutine backgroundTaskCoroutine5 = (BackgroundTaskCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit5 = Unit.INSTANCE;
                backgroundTaskCoroutine5.invokeSuspend(unit5);
                return unit5;
            default:
                return ((BackgroundTaskCoroutine) create((AppticsDB) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (this.state) {
                case 0:
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // Rethrows before any work if the coroutine was resumed with a failure result;
                    // the same check opens every branch.
                    ResultKt.throwOnFailure(obj);
                    return ((AuthManagerImpl) this.owner).findUser((String) this.arg1, (String) this.arg2);
                case 1:
                    CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    ((AuthManagerImpl) this.owner).updateUserToken((ZohoUser) this.arg1, (TokenResult) this.arg2);
                    return Unit.INSTANCE;
                case 2:
                    CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    AuthManagerImpl.dispatchResponse((ApiResponse) this.arg1, (MultiRoleHandler) this.arg2);
                    return Unit.INSTANCE;
                case 3:
                    CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    LanviTecImageView lanviTecImageView = (LanviTecImageView) this.owner;
                    // The bitmap is applied only while the view's tag still equals the app's
                    // package name, so a view retagged for another app before this runs keeps its
                    // current image.
                    if (Intrinsics.areEqual(lanviTecImageView.getTag(), ((ZennonixAppInfo) this.arg1).packageName)) {
                        lanviTecImageView.setImageBitmap((Bitmap) this.arg2);
                    }
                    return Unit.INSTANCE;
                case 4:
                    CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    // Opening the output stream creates or truncates the target file before the
                    // first read.
                    FileOutputStream fileOutputStream = new FileOutputStream((File) this.owner);
                    InputStream inputStream = (InputStream) this.arg1;
                    byte[] bArr = (byte[]) this.arg2;
                    // Copies in buffer-sized chunks until read returns -1 at end of stream; with a
                    // zero-length buffer, read returns 0 and nothing is copied.
                    int i = inputStream.read(bArr);
                    while (i > 0) {
                        fileOutputStream.write(bArr, 0, i);
                        i = inputStream.read(bArr);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                    return Unit.INSTANCE;
                default:
                    CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    NonFatalStatsDao nonFatalStatsDao = ((AppticsDB) this.owner).y();
                    List list = (ArrayList) this.arg1;
                    // One timestamp, read once, is stamped on every row the update touches.
                    long timestamp = ((CrashTracker) this.arg2).attemptTimestamp.get();
                    RoomDatabase database = nonFatalStatsDao.db;
                    // Fails fast if called inside a suspending Room transaction, before any
                    // statement is compiled.
                    database.assertNotSuspendingTransaction();
                    StringBuilder sb = new StringBuilder();
                    // retryCount drops by one but never below zero: 3 becomes 2, and 0 stays 0.
                    sb.append("UPDATE NonFatalStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =?  WHERE rowId IN (");
                    QueryPlaceholders.appendPlaceholders(list.size(), sb);
                    SupportSQLiteStatement statement = database.compileStatement(sb.append(")").toString());
                    // Index 1 holds the timestamp and the ids follow from index 2, so for ids [4,
                    // 9] the 4 binds at 2 and the 9 at 3. A null id binds SQL NULL, which never
                    // matches under IN.
                    statement.bindLong(1, timestamp);
                    int i2 = 2;
                    for (Integer num : (List<Integer>) list) {
                        if (num == null) {
                            statement.bindNull(i2);
                        } else {
                            statement.bindLong(i2, num.intValue());
                        }
                        i2++;
                    }
                    // Binding is done before the transaction opens. setTransactionSuccessful is
                    // reached only if the update returns, so a throw makes endTransaction roll
                    // back, and the finally ends the transaction either way.
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    String str = "ZennonixCrashTracker - Reset attempts for rows: " + list;
                    LinkedHashSet modules = ZennonixModules.modules;
                    // The message listing the ids is logged only when debug logging is on.
                    if (ZennonixUtils.isDebugEnabled()) {
                        Log.d("Zennonix Debug", str, null);
                    }
                    // The DAO is returned, and invoke passes it back as the coroutine's result.
                    return nonFatalStatsDao;
            }
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only satisfies the compiler, and the
            // original throwable propagates unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds state 5 with no owner; create supplies it from the invoke receiver.
     */
    public BackgroundTaskCoroutine(ArrayList list, CrashTracker crashTracker, Continuation continuation) {
        super(2, continuation);
        this.state = 5;
        this.arg1 = list;
        this.arg2 = crashTracker;
    }

    // Rethrows checked exceptions (such as the stream copy's IOException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
