package app.talronor;

import java.util.ArrayList;
import org.json.JSONArray;

/**
 * Holds the locals of CrashRepository.syncCrashes across suspensions; the class name does not
 * match that method.
 */
public final class ClearAnrContinuation extends aa.c_2 {
    public JSONArray first;
    public CrashRepository repository;
    public Object element;
    public Object second;
    public ArrayList pending;
    public ia.v_2 collector;
    public ia.v_2 rowJson;
    public int flow;
    public Object result;
    public int state;
    public final CrashRepository owner;

    public ClearAnrContinuation(CrashRepository crashRepository, aa.c_2 completion) {
        super(completion);
        this.owner = crashRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of state marks this call as a resumption, with result holding the
        // value it resumes with.
        this.state |= Integer.MIN_VALUE;
        return CrashRepository.syncCrashes(this.owner, this);
    }
}
