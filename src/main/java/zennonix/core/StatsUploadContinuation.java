/*
 * Resumes ZennonixRuntime.uploadStats by re-entering it with this continuation, keeping the
 * resumed value, a label and a sessionState between steps.
 */
package zennonix.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatsUploadContinuation extends ContinuationImpl {
    public Object result;
    public aa.i sessionState;
    public int label;

    public StatsUploadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both arguments are null on re-entry, so uploadStats must read what it needs from this
        // continuation.
        return ZennonixRuntime.uploadStats(null, null, this);
    }
}
