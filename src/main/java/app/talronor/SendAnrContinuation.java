package app.talronor;

import java.util.ArrayList;
import org.json.JSONArray;

/**
 * Holds the locals of CrashRepository.syncNonFatals across suspensions, despite the ANR in its
 * name.
 */
public final class SendAnrContinuation extends aa.c_2 {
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

    public SendAnrContinuation(CrashRepository crashRepository, aa.c_2 completion) {
        super(completion);
        this.owner = crashRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of state marks a resumption, and result carries the value it resumes with.
        this.state |= Integer.MIN_VALUE;
        return CrashRepository.syncNonFatals(this.owner, this);
    }
}
