package crop

import android.graphics.Bitmap

/**
 * The photo crop that ProfileCropActivity's done button last confirmed: the cropped image and its
 * area in the picked image's pixels (PhotoCropView.getImageCoordinates), for the screen that opened
 * the crop to read once it gets RESULT_OK.
 */
object CropHelper {
    var bitmap: Bitmap? = null
    var imageCoordinates: HashMap<String, Int>? = null
}
