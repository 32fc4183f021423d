/*
 * Holds the resume state for CrashTracker.fetchRowStats and calls that method again when the
 * coroutine resumes.
 */
package app.talronor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushContinuation extends ContinuationImpl {
    public Object result;
    public final CrashTracker owner;
    public int label;

    public FlushContinuation(CrashTracker crashTracker, ContinuationImpl completion) {
        super(completion);
        this.owner = crashTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit and keeps the low bits of label as they are.
        this.label |= Integer.MIN_VALUE;
        // Hands the call's own result back to the coroutine machinery, which treats a suspension
        // marker as still waiting.
        return this.owner.fetchRowStats(0, null, this);
    }
}
