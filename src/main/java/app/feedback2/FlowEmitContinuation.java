/*
 * Continuation frame for a suspended FlowCollectorAdapter.emit call: on resume it records the
 * incoming result and calls emit again, passing itself.
 */
package app.feedback2;

import app.feedback.FlowCollectorAdapter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final FlowCollectorAdapter collector;
    public Object result;
    public int label;

    public FlowEmitContinuation(FlowCollectorAdapter collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed, so emit can tell it from a fresh call
        // and continue from its saved state.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
