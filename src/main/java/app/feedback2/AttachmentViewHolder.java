/*
 * View holder for attachment rows that also hosts the static routine launching the image
 * annotation screen. The activity is kept on the holder so the adapter can pass it to the click
 * listeners it creates at bind time.
 */
package app.feedback2;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;

import kotlin.jvm.internal.Intrinsics;

import app.model.FeedbackAttachment;

public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
    public final IZAFeedbackActivity activity;

    public final View itemView;

    public AttachmentViewHolder(IZAFeedbackActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
    }

    /**
     * Marks the view model not ready before leaving, then starts IZAImageAnnotationActivity with
     * the attachment's uri as data and its position and file name as extras. Request code 501 tags
     * the result when it returns to the feedback activity's onActivityResult.
     */
    public static void openImageAnnotation(IZAFeedbackActivity activity, FeedbackAttachment attachment, int position) {
        ZennonixFeedbackViewModel viewModel = activity.viewModel;
        if (viewModel != null) {
            viewModel.setReady(false);
            if (attachment instanceof FeedbackAttachment) {
                Intent intent = new Intent(activity, IZAImageAnnotationActivity.class);
                intent.setData(attachment.uri);
                intent.putExtra("attachmentPosition",position);
                intent.putExtra("fileName",attachment.name);
                activity.startActivityForResult(intent,501);
            }
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
