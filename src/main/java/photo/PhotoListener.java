/*
 * Callback pair for a photo load: a Bitmap on success, a PhotoError on failure.
 */
package photo;

import android.graphics.Bitmap;

public interface PhotoListener {
    void onPhotoLoaded(Bitmap bitmap);
    void onPhotoFailed(PhotoError error);
}
