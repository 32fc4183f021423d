/*
 * Resumes StatsSyncWorker.doWork by re-entering it with this continuation after each suspension,
 * carrying the resumed value and step label.
 */
package zennonix.core;

import com.zoho.apptics.core.StatsSyncWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatsSyncWorkerContinuation extends ContinuationImpl {
    public final StatsSyncWorker worker;
    public Object result;
    public int label;

    public StatsSyncWorkerContinuation(StatsSyncWorker worker, ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the lower bits, so the step number survives; for
        // example, label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
