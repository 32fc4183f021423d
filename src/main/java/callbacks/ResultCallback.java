/*
 * Shows an account row's photo in its profileImage view. A loaded bitmap is shown as it is, and a
 * failed load shows the zaccounts_default_photo drawable, looked up through the holder's adapter
 * context.
 */
package callbacks;

import android.graphics.Bitmap;

import app.sync.AccountViewHolder;
import com.zoho.accounts.zohoaccounts.R;
import photo.PhotoError;
import photo.PhotoListener;

/**
 * An account chooser row's photo (kind 3): the fetched photo, or the default photo when the fetch fails.
 */
public final class ResultCallback implements PhotoListener {
    public final int kind;
    public final AccountViewHolder holder;

    public ResultCallback(int kind, AccountViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onPhotoLoaded(Bitmap bitmap) {
        holder.profileImage.setImageBitmap(bitmap);
    }

    @Override
    public void onPhotoFailed(PhotoError error) {
        holder.profileImage.setImageDrawable(holder.adapter.context.getDrawable(R.drawable.zaccounts_default_photo));
    }
}
