/*
 * Carries a Bitmap, its extras map and an int size; ResultAdapter reports that size from n and
 * passes all three on from its c callback.
 */
package app.cache;

import android.graphics.Bitmap;

import java.util.Map;

public final class BitmapResult {
    public final Bitmap bitmap;
    public final Map extras;
    public final int size;

    public BitmapResult(Bitmap bitmap, Map map, int size) {
        this.bitmap = bitmap;
        this.extras = map;
        this.size = size;
    }
}
