/*
 * Resume state for FeedbackManager.saveFeedback. invokeSuspend stores the resumed value in value2,
 * sets the sign bit of flags and calls saveFeedback with null arguments and itself, so the saved
 * fields hold the rest of the state.
 */
package app.feedback3;

public final class SaveContinuation extends aa.c_2 {

    public Object savedObject;
    public String savedText;
    public String savedOtherText;
    public Object savedValue;
    public Object value2;
    public int flags;
    public final FeedbackManager owner;

    public SaveContinuation(final FeedbackManager owner, final aa.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value2 = value;
        this.flags |= Integer.MIN_VALUE;
        return FeedbackManager.saveFeedback(this.owner, null, null, null, null, this);
    }
}
