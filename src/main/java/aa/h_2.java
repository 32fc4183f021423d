/*
 * Works like SuspendLambda but builds on RestrictedContinuationImpl, so its completion's context
 * must be empty. Arity is fixed at 2, and toString renders the lambda through w_2.a.h only when
 * there is no completion.
 */
package aa;

import ia.w_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

public abstract class h_2 extends RestrictedContinuationImpl implements FunctionBase {

    public final int arity;

    public h_2(Continuation completion) {
        super(completion);
        this.arity = 2;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final String toString() {
        if (getCompletion() == null) {

            String n = w_2.a.h(this);
            Intrinsics.checkNotNullExpressionValue(n, "renderLambdaToString(...)");
            return n;
        } else {
            return super.toString();
        }
    }
}
