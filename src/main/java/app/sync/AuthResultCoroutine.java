/*
 * A two-argument suspend lambda that holds an AuthManagerImpl and a TokenResult. When kind is
 * nonzero, running it passes the token result to the manager's dispatchTokenResult, together with
 * the static pending callback and request, and finishes in one step without suspending.
 */
package app.sync;

import app.continuation.Continuation;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lang.Intrinsics;
import app.result.ResultKt;
import app.scope.CoroutineScope;
import aa.SuspendLambda;
import app.unit.CoroutineResult;

public final class AuthResultCoroutine extends SuspendLambda implements Function2 {

    public final int kind;
    public final AuthManagerImpl model;
    public final TokenResult state;

    /**
     * Arity 2 tells the SuspendLambda base that invoke takes a scope and a continuation.
     */
    public AuthResultCoroutine(AuthManagerImpl model, TokenResult state, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.model = model;
        this.state = state;
    }


    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored, and the copy keeps the same manager, state and kind,
        // bound to the new continuation.
        return new AuthResultCoroutine(this.model, this.state, continuation, this.kind);
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for this call and runs its body on the calling thread.
        AuthResultCoroutine coroutine = (AuthResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        CoroutineResult result = CoroutineResult.INSTANCE;
        coroutine.invokeSuspend(result);
        if (this.kind == 0) {
            throw null;
        }
        return result;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineResult result = CoroutineResult.INSTANCE;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before any work is done.
        ResultKt.throwOnFailure(obj);
        if (this.kind == 0) {
            Intrinsics.checkNotNull(null);
            Intrinsics.checkNotNull(this.state);
            if (this.state.status == AuthError.OK) {
                throw null;
            }
            throw null;
        }
        // Forwards this state together with the static pending callback and request held by
        // AuthManagerImpl.
        this.model.dispatchTokenResult(AuthManagerImpl.pendingCallback, this.state, AuthManagerImpl.pendingRequest);
        // Returns the unit value directly, so callers see completion at once.
        return result;
    }
}
