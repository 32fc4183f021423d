/*
 * Resume state for FeedbackManager.syncAttachments, which keeps the manager, the feedback, the
 * attachment iterator and the current attachment across suspension. invokeSuspend records the
 * result, sets the sign bit of flags and calls syncAttachments again with null and itself.
 */
package app.feedback3;

import java.util.Iterator;

public final class ObserveContinuation extends aa.c_2 {

    public FeedbackManager manager;
    public FeedbackEntity feedback;
    public Iterator attachmentIterator;
    public AttachmentEntity attachment;
    public Object result;
    public int flags;
    public final FeedbackManager owner;

    public ObserveContinuation(final FeedbackManager owner, final aa.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.syncAttachments(null, this);
    }
}
