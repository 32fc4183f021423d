/*
 * Packs eight coroutine bodies into one SuspendLambda, selected by caseId, and each body works on
 * the single captured target. create rebuilds the instance for a new completion, casting target to
 * the case's type, and invoke runs that copy straight away with Unit. The bodies range from
 * notifying a token callback and clearing a manager's n reference to wiping analytics preferences
 * and running a Callable. Any Throwable from a body leaves invokeSuspend as it is, through
 * rethrow.
 */
package app.sync;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Callable;

import android.content.SharedPreferences;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;

import analytics.AnalyticsClient;
import analytics.AnalyticsModule;
import analytics.AnalyticsSettings;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import util.Utils;

public final class LogoutTask extends SuspendLambda implements Function2 {
    // selects which of the bundled suspend blocks this instance runs
    public final int caseId;
    /**
     * Its real type depends on caseId. create casts it, so a mismatched target throws
     * ClassCastException when the coroutine is created.
     */
    public final Object target;

    public LogoutTask(Object target, Continuation continuation, int caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (caseId) {
            case 0:
                return new LogoutTask((TokenRequest) target, completion, 0);
            case 1:
                return new LogoutTask((RequestOptions) target, completion, 1);
            case 2:
                return new LogoutTask((e3.d_2) target, completion, 2);
            case 3:
                return new LogoutTask((l3.s_2) target, completion, 3);
            case 4:
                return new LogoutTask((ZennonixFeedbackViewModel) target, completion, 4);
            case 5:
                return new LogoutTask((AnalyticsClient) target, completion, 5);
            case 6:
                return new LogoutTask((AnalyticsSettings) target, completion, 6);
            default:
                return new LogoutTask((Callable) target, completion, 7);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Cases 2 and 7 return invokeSuspend's value, so a Callable's result reaches the caller.
        // All other cases return Unit.
        switch (caseId) {
            case 0:
                {
                    LogoutTask task = (LogoutTask) create((CoroutineScope) scope, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    task.invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    LogoutTask task = (LogoutTask) create((CoroutineScope) scope, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    task.invokeSuspend(unit);
                    return unit;
                }
            case 2:
                return ((LogoutTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                {
                    LogoutTask task = (LogoutTask) create((CoroutineScope) scope, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    task.invokeSuspend(unit);
                    return unit;
                }
            case 4:
                {
                    if (scope != null) {
                        throw new ClassCastException();
                    }
                    LogoutTask task = (LogoutTask) create(null, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    task.invokeSuspend(unit);
                    return unit;
                }
            case 5:
                {
                    LogoutTask task = (LogoutTask) create((CoroutineScope) scope, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    task.invokeSuspend(unit);
                    return unit;
                }
            case 6:
                {
                    LogoutTask task = (LogoutTask) create((CoroutineScope) scope, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    task.invokeSuspend(unit);
                    return unit;
                }
            default:
                return ((LogoutTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (caseId) {
                case 0:
                    {
                        Utils.throwOnFailure(result);
                        ErrorCode errorCode = ErrorCode.OK;
                        // The static tokenCallback is read when the body runs. If none is
                        // registered, nothing is notified.
                        TokenCallback callback = AuthManagerImpl.tokenCallback;
                        if (callback != null) {
                            callback.onTokenFetchFailed(errorCode);
                        }
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        // Cases 1 and 5 do nothing beyond this check and never read target.
                        Utils.throwOnFailure(result);
                        return Unit.INSTANCE;
                    }
                case 2:
                    {
                        Utils.throwOnFailure(result);
                        e3.d_2 cache = (e3.d_2) target;
                        // The checks and both calls run under target's monitor, so another thread
                        // locking it cannot interleave.
                        synchronized (cache) {
                            // Example: w true and x false proceeds. w false, or x true, exits with
                            // nothing changed.
                            if (!cache.w || cache.x) {
                                return Unit.INSTANCE;
                            }
                            // the unreachable throw lets the IOException catch compile
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                cache.G();
                            } catch (IOException e) {
                                // A failure from G is recorded in y and does not stop the check on
                                // t below.
                                cache.y = true;
                            }
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                // N runs only once t reaches 2000; for example, t of 1999 skips
                                // it. A failure from N sets z and replaces u.
                                if (cache.t >= 2000) {
                                    cache.N();
                                }
                            } catch (IOException e) {
                                cache.z = true;
                                cache.u = ld.b_2.b(new ld.h_2());
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 3:
                    {
                        Utils.throwOnFailure(result);
                        l3.s_2 manager = (l3.s_2) target;
                        l3.r delegate = manager.n;
                        // The steps inside apply only when a delegate is set. manager.n is cleared
                        // either way, so running this case again finds nothing to do.
                        if (delegate != null) {
                            androidx.lifecycle.q_2 lifecycle = delegate.o;
                            delegate.p.c(null);
                            n3.a_2 viewTarget = delegate.n;
                            if (viewTarget instanceof androidx.lifecycle.v_2) {
                                lifecycle.c((androidx.lifecycle.v_2) viewTarget);
                            }
                            lifecycle.c(delegate);
                        }
                        manager.n = null;
                        return Unit.INSTANCE;
                    }
                case 4:
                    {
                        Utils.throwOnFailure(result);
                        ZennonixFeedbackViewModel viewModel = (ZennonixFeedbackViewModel) target;
                        viewModel.j();
                        viewModel.k(false);
                        return Unit.INSTANCE;
                    }
                case 5:
                    {
                        Unit unit = Unit.INSTANCE;
                        Utils.throwOnFailure(result);
                        return unit;
                    }
                case 6:
                    {
                        Utils.throwOnFailure(result);
                        // The main settings are cleared first, then each registered module's own
                        // preferences. With no modules, only the settings are wiped.
                        SharedPreferences.Editor editor = ((AnalyticsSettings) target).preferences.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, "editor");
                        editor.clear();
                        // apply updates memory at once and writes to disk in the background, so
                        // the cleared state is visible immediately but not yet persisted.
                        editor.apply();
                        Iterator iterator = AnalyticsModule.modules.iterator();
                        while (iterator.hasNext()) {
                            SharedPreferences.Editor moduleEditor = ((AnalyticsModule) iterator.next()).getPreferences().edit();
                            Intrinsics.checkNotNullExpressionValue(moduleEditor, "editor");
                            moduleEditor.clear();
                            moduleEditor.apply();
                        }
                        return Unit.INSTANCE;
                    }
                default:
                    {
                        Utils.throwOnFailure(result);
                        // Any checked exception from call goes to the catch below and is rethrown
                        // unchanged.
                        return ((Callable) target).call();
                    }
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally. The throw keyword only tells the compiler that this
            // path ends.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions from Callable.call() without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
