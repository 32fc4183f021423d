/*
 * Continuation for CrashTracker2.syncRows. On resumption it stores the delivered value in result,
 * sets bit 31 of state, and re-enters syncRows with null and itself as arguments.
 */
package app.talronor;

import java.util.ArrayList;

public final class NonFatalContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object items;
    public ArrayList value;
    public Object result;
    public int state;
    public final CrashTracker2 owner;

    public NonFatalContinuation(CrashTracker2 crashTracker2, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = crashTracker2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.syncRows(null, this);
    }
}
