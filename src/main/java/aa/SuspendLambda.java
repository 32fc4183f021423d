/*
 * A suspend lambda base that records how many parameters it takes and prints itself as a lambda
 * when it has no completion.
 */
package aa;

import ia.w_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

public abstract class SuspendLambda extends ContinuationImpl implements FunctionBase {
    private final int arity;

    public SuspendLambda(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        // Without a completion the text comes from w_2.a.h and must be non-null; otherwise the
        // parent's text is used.
        if (getCompletion() == null) {
            String n = w_2.a.h(this);
            Intrinsics.checkNotNullExpressionValue(n, "renderLambdaToString(...)");
            return n;
        } else {
            return super.toString();
        }
    }
}
