package app.photo;

import android.graphics.Bitmap;

import app.sync.AccountViewHolder2;
import photo.PhotoError;
import photo.PhotoListener;

/** Shows a fetched account photo in its manage-accounts row; a failed fetch leaves the row as it is. */
public final class AccountPhotoListener implements PhotoListener {
    public final int kind;
    public final AccountViewHolder2 holder;

    public AccountPhotoListener(int kind, AccountViewHolder2 holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onPhotoLoaded(Bitmap bitmap) {
        // The bitmap is set directly on the row's avatar view, with no scaling here.
        holder.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onPhotoFailed(PhotoError error) {
    }
}
