/*
 * Checks a freshly issued access token inside a coroutine and passes the server's answer to
 * completeTokenExchange, which stores the user through the callback or reports the failure.
 * invokeSuspend makes its network call without suspending, so it blocks whatever thread the
 * launching dispatcher gives it.
 */
package app.sync;

import callbacks.TokenStoreCallback;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/* Coroutine that asks the server whose the new access token is and then completes the exchange. */
public final class VerifyTokenJob extends SuspendLambda implements Function2<CoroutineScope, Continuation, Object> {
    public final AuthManagerImpl database;
    public final String token, domain, email;
    public final TokenStoreCallback callback;

    public VerifyTokenJob(AuthManagerImpl database, String token, String domain, String email, TokenStoreCallback callback, Continuation continuation, int unused) {
        super(2, continuation);
        this.database = database;
        this.token = token;
        this.domain = domain;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh copy bound to the new continuation, carrying the same token,
        // domain, email and callback.
        return new VerifyTokenJob(database, token, domain, email, callback, continuation, 0);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation continuation) {
        return ((VerifyTokenJob) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The domain field is passed to verifyAccessToken as its location argument.
        AuthManagerImpl.completeTokenExchange(database.verifyAccessToken(token, domain), email, callback, domain);
        return Unit.INSTANCE;
    }
}
