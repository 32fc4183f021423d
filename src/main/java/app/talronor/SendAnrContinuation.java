/*
 * Continuation owned by one CrashTracker. Each resumption stores the delivered value in result and
 * calls syncNonFatals again with this same object, so the method reads its saved locals from these
 * fields.
 */
package app.talronor;

import java.util.ArrayList;
import org.json.JSONArray;

/**
 * Holds the locals of CrashTracker.syncNonFatals across suspensions, despite the ANR in its
 * name.
 */
public final class SendAnrContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public JSONArray first;
    public CrashTracker repository;
    public Object element;
    public Object second;
    public ArrayList pending;
    public kotlin.jvm.internal.Ref.ObjectRef collector;
    public kotlin.jvm.internal.Ref.ObjectRef rowJson;
    public int flow;
    public Object result;
    public int state;
    public final CrashTracker owner;

    public SendAnrContinuation(CrashTracker crashRepository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = crashRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE is bit 31 alone, so OR-ing it keeps the lower bits: a state of 2
        // becomes 0x80000002.
        this.state |= Integer.MIN_VALUE;
        return this.owner.syncNonFatals(this);
    }
}
