/*
 * Resume state for FeedbackManager.loadFeedback. invokeSuspend stores the result, sets the sign
 * bit of flags and calls loadFeedback again with itself, while the other fields keep their values
 * across suspension.
 */
package app.feedback3;

public final class LoadContinuation extends aa.c_2 {

    public Object savedObject;
    public FeedbackEntity feedback;
    public Object result;
    public int flags;
    public final FeedbackManager owner;

    public LoadContinuation(final FeedbackManager owner, final aa.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.loadFeedback(0, this);
    }
}
