/*
 * Row click handler that keeps the activity, attachment and list position captured at bind time
 * and hands all three to AttachmentViewHolder.openImageAnnotation on each click.
 */
package app.feedback2;

import android.view.View;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import app.model.FeedbackAttachment;

public final class AttachmentClickListener implements View.OnClickListener {
    public final IZAFeedbackActivity activity;
    public final FeedbackAttachment attachment;
    public final int position;

    public AttachmentClickListener(IZAFeedbackActivity activity, FeedbackAttachment attachment, int position) {
        this.activity = activity;
        this.attachment = attachment;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AttachmentViewHolder.openImageAnnotation(this.activity, this.attachment, this.position);
    }
}
