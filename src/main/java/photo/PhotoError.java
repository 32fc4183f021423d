/*
 * Reasons a photo could not be fetched, permitted or chosen, reported to
 * PhotoListener.onPhotoFailed.
 */
package photo;

public enum PhotoError {
    PHOTO_FETCH_FAILED,
    PERMISSION_FAILED_FOR_CAMERA,
    PERMISSION_FAILED_FOR_STORAGE,
    PHOTO_URL_FAILED,
    PHOTO_UNSELECTED;

    PhotoError() {
        new Exception("No Exception");
    }

}
