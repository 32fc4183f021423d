/*
 * Continuation that carries markCrashRowsSent's items and value across a suspension. On resumption
 * it stores the delivered value in result and hands itself back to that method.
 */
package app.talronor;

import java.util.ArrayList;

/**
 * Resumes CrashTracker.markCrashRowsSent, passing null as its first argument.
 */
public final class FetchAnrContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object items;
    public ArrayList value;
    public Object result;
    public int state;
    public final CrashTracker owner;

    public FetchAnrContinuation(CrashTracker crashRepository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = crashRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 is set; the lower bits of state are kept.
        this.state |= Integer.MIN_VALUE;
        return this.owner.markCrashRowsSent(null, this);
    }
}
