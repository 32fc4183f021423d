/*
 * Runs a token fetch for one user as a coroutine body. create copies the manager and user into a
 * fresh instance with the new completion, invoke runs it at once, and invokeSuspend returns
 * getTokenInternal's result to the caller. The two cases differ only in the second argument passed
 * to getTokenInternal.
 */
package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import util.Utils;

public final class FetchContinuation extends SuspendLambda implements Function2 {
    // 0 fetches the token with the first flag set, 1 without it
    public final int caseId;
    public final TokenManager tokenManager;
    public final ZohoUser user;

    /**
     * Any caseId other than 0 behaves like 1 in every switch below.
     */
    public FetchContinuation(TokenManager tokenManager, ZohoUser user, Continuation continuation, int caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.tokenManager = tokenManager;
        this.user = user;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch (caseId) {
            case 0:
                {
                    ZohoUser user = this.user;
                    return new FetchContinuation(tokenManager, user, completion, 0);
                }
            default:
                {
                    ZohoUser user = this.user;
                    return new FetchContinuation(tokenManager, user, completion, 1);
                }
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2)
    {
        CoroutineScope scope = (CoroutineScope) p1;
        Continuation continuation = (Continuation) p2;
        switch (caseId) {
            case 0:
                return ((FetchContinuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((FetchContinuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        ZohoUser user = this.user;
        TokenManager tokenManager = this.tokenManager;
        switch (caseId) {
            case 0:
                Utils.throwOnFailure(obj);
                // Case 0 passes true and case 1 passes false as the second argument. The third
                // argument is false in both.
                return tokenManager.getTokenInternal(user, true, false);
            default:
                Utils.throwOnFailure(obj);
                return tokenManager.getTokenInternal(user, false, false);
        }
    }
}
