/*
 * Continuation frame for a suspending emit on FlowCollectorAdapter: it stores the value it is
 * resumed with and calls emit again, passing itself.
 */
package app.feedback;

import coroutineimpl.ContinuationImpl;

import stdlib.CoroutineResult;

import coroutines.Continuation;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public final FlowCollectorAdapter collector;
    public int label;

    public EmitContinuation(FlowCollectorAdapter owner, Continuation continuation) {
        super(continuation);
        this.collector = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before re-entering emit with a null value; emit reads label
        // and result from this frame to carry on.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
