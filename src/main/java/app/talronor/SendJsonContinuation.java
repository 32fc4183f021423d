/*
 * Holds the resume state for CrashTracker.sendCrashEvent, including the tracker, a flag and a JSON
 * object that this class never writes, and calls that method again when the coroutine resumes.
 */
package app.talronor;

import org.json.JSONObject;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendJsonContinuation extends ContinuationImpl {
    public CrashTracker tracker;
    public boolean flag;
    public JSONObject service;
    public Object result;
    public final CrashTracker owner;
    public int label;

    public SendJsonContinuation(CrashTracker crashTracker, ContinuationImpl completion) {
        super(completion);
        this.owner = crashTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit and keeps the low bits of label as they are.
        this.label |= Integer.MIN_VALUE;
        // Passes this continuation, so the call resumes from the state stored in its fields.
        return this.owner.sendCrashEvent(null, false, this);
    }
}
