/*
 * Resume point for a suspended call into the repository's query: when resumed, it stores the
 * result, sets the high bit on state and calls query again with itself, so query receives both the
 * stored result and the flagged state.
 */
package app.zennonix.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ApptiscRequestHolderDao repository;

    public RepositoryContinuation(ApptiscRequestHolderDao repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    public Object invokeSuspend(Object result) {
        this.result = result;
        // High bit marks that the suspended call is being resumed.
        this.state |= Integer.MIN_VALUE;
        return this.repository.query(this);
    }
}
