/*
 * Gives a suspend function's state object a coroutine context plus a cached, intercepted form of
 * itself. intercepted() builds that form once from the context's interceptor and keeps it in a
 * field. releaseIntercepted() winds up a wrapper that was built, then leaves b_2.l in that field.
 */
package aa;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.DispatchedContinuation;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    private transient Continuation<Object> intercepted;
    /**
     * Null when the one-argument constructor gets a null completion; getContext() then throws
     * instead of returning it.
     */
    private final CoroutineContext _context;

    public ContinuationImpl(Continuation completion, CoroutineContext context) {
        super(completion);
        this._context = context;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        Intrinsics.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    public final Continuation<Object> intercepted() {
        Continuation<Object> continuation = this.intercepted;
        if (continuation == null) {
            // Only the first call, while the field is still null, looks the interceptor up, and
            // the cast needs that interceptor to be a CoroutineDispatcher.
            ContinuationInterceptor interceptor = (ContinuationInterceptor) this.getContext().get(ContinuationInterceptor.Key);
            if (interceptor != null) {
                DispatchedContinuation dispatchedContinuation = new DispatchedContinuation((CoroutineDispatcher) interceptor, this);
                continuation = dispatchedContinuation;
            } else {
                // With no interceptor the object stands for itself, and releaseIntercepted() then
                // skips all of its work.
                continuation = this;
            }

            this.intercepted = continuation;
        }

        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        // The interceptor must still be in the context, or checkNotNull throws before any state is
        // read.
        if (continuation != null && continuation != this) {
            CoroutineContext.Element element = this.getContext().get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ContinuationInterceptor interceptor = (ContinuationInterceptor) element;
            DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) continuation;
            AtomicReferenceFieldUpdater stateUpdater = DispatchedContinuation.s;

            // Spin until the continuation is no longer claimed for reuse
            while (stateUpdater.get(dispatchedContinuation) == gd.b_2.c) {}
            // After the wait, a bd.h_2 state gets its o() called and any other state is left
            // alone.
            Object state = stateUpdater.get(dispatchedContinuation);
            bd.h_2 cancellable;
            if (state instanceof bd.h_2) {
                cancellable = (bd.h_2) state;
            } else {
                cancellable = null;
            }
            if (cancellable != null) {
                cancellable.o();
            }
        }

        // Runs even when nothing was intercepted; since the field is then non-null, later
        // intercepted() calls return b_2.l rather than looking the interceptor up again.
        this.intercepted = b_2.l;
    }

    public ContinuationImpl(Continuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }
}
