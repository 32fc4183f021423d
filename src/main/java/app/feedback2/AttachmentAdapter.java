/*
 * Binds the activity view model's attachment list into a RecyclerView, one attachment_item_view
 * row per entry. onCreateViewHolder inflates a row into an AttachmentViewHolder that carries the
 * activity. onBindViewHolder fills thumbnail, name and size from the FeedbackAttachment at that
 * position and attaches two handlers: a tap on the row opens the annotation screen through
 * AttachmentClickListener, and the action_more icon goes to AppInfoClickListener. Count and
 * contents both come from viewModel.attachments, so that list must be ready before rows are
 * requested.
 */
package app.feedback2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sync.AppInfoClickListener;

import com.zoho.zennonix.feedback.R;
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import kotlin.jvm.internal.Intrinsics;

import app.model.FeedbackAttachment;

public final class AttachmentAdapter extends RecyclerView.Adapter {

    public final IZAFeedbackActivity activity;
    public AttachmentAdapter(IZAFeedbackActivity activity){
        this.activity = activity;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder producing only AttachmentViewHolder instances.
        AttachmentViewHolder holder1 = (AttachmentViewHolder)holder;
        Intrinsics.checkNotNullParameter(holder1,"holder");
        ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
        FeedbackAttachment feedbackAttachment;
        if (viewModel != null) {
            Object item = viewModel.attachments.get(position);
            Intrinsics.checkNotNullExpressionValue(item,"viewModel.attachments[position]");
            feedbackAttachment = (FeedbackAttachment)item;
            IZAFeedbackActivity itemActivity = holder1.activity;
            View itemView = holder1.itemView;
            ((ImageView)itemView.findViewById(R.id.thumbnail)).setImageBitmap(feedbackAttachment.bitmap);
            ((TextView)itemView.findViewById(R.id.attachment_name)).setText(feedbackAttachment.name);
            ((TextView)itemView.findViewById(R.id.attachment_size)).setText(feedbackAttachment.size);
            View playIcon = itemView.findViewById(R.id.playIcon);
            int visibility = feedbackAttachment instanceof FeedbackAttachment ?View.GONE :View.VISIBLE ;
            // Visibility is set on every bind, so a recycled row never keeps the state it had for
            // an earlier attachment.
            playIcon.setVisibility(visibility);
            // The listener captures the position at bind time and forwards it as the
            // attachmentPosition extra when the row is tapped.
            itemView.setOnClickListener(new AttachmentClickListener(itemActivity, feedbackAttachment, position));
            ((ImageView)itemView.findViewById(R.id.action_more)).setOnClickListener(new AppInfoClickListener(itemActivity,4,feedbackAttachment));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "viewGroup");
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row; parent still
        // supplies the layout params.
        Object inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_item_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflatedView, "view");
        return new AttachmentViewHolder(this.activity, (View) inflatedView);
    }
    @Override
    public int getItemCount() {
        ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
        if (viewModel != null) {
            return viewModel.attachments.size();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
