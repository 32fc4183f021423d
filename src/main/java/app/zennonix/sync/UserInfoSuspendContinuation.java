/*
 * Resume point for a suspended call of d_2.e0: when resumed, it keeps the result, sets the high
 * bit on state and calls e0 again, passing null for both arguments and itself as the continuation.
 */
package app.zennonix.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserInfoSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public ZennonixUserInfoDao dao;
    public ZennonixUserInfo userInfo;

    public UserInfoSuspendContinuation(Continuation completion) {
        super(completion);
    }

    public Object invokeSuspend(Object result) {
        this.result = result;
        // High bit marks that the suspended call is being resumed.
        this.state |= Integer.MIN_VALUE;
        return com.bumptech.glide.d_2.e0(null, null, this);
    }

}
