package app.talronor;

import java.util.ArrayList;

/**
 * Resumes CrashRepository.markNonFatalRowsSent, passing null as its first argument.
 */
public final class FlushAnrContinuation extends aa.c_2 {
    public Object items;
    public ArrayList value;
    public Object result;
    public int state;
    public final CrashRepository owner;

    public FlushAnrContinuation(CrashRepository crashRepository, aa.c_2 completion) {
        super(completion);
        this.owner = crashRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of state marks a resumption with result.
        this.state |= Integer.MIN_VALUE;
        return this.owner.markNonFatalRowsSent(null, this);
    }
}
