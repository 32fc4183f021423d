package app.talronor;

import java.util.ArrayList;

/**
 * Resumes CrashRepository.markCrashRowsSent, passing null as its first argument.
 */
public final class FetchAnrContinuation extends aa.c_2 {
    public Object items;
    public ArrayList value;
    public Object result;
    public int state;
    public final CrashRepository owner;

    public FetchAnrContinuation(CrashRepository crashRepository, aa.c_2 completion) {
        super(completion);
        this.owner = crashRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of state marks a resumption with result.
        this.state |= Integer.MIN_VALUE;
        return this.owner.markCrashRowsSent(null, this);
    }
}
