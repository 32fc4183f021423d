/*
 * Coroutine continuation owned by one CrashTracker. Each resumption stores the delivered value in
 * result and re-enters syncCrashes with this same object, so that call finds its saved locals in
 * these fields.
 */
package app.talronor;

import java.util.ArrayList;
import org.json.JSONArray;

/**
 * Holds the locals of CrashTracker.syncCrashes across suspensions; the class name does not
 * match that method.
 */
public final class ClearAnrContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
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

    public ClearAnrContinuation(CrashTracker crashRepository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = crashRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only bit 31 and leaves the lower bits of state unchanged,
        // e.g. 1 becomes 0x80000001.
        this.state |= Integer.MIN_VALUE;
        return this.owner.syncCrashes(this);
    }
}
