/*
 * Extends c2_2 with maxSize, reports each BitmapResult's own size from n, and from c forwards the
 * old entry's key, bitmap, extras and size to e on target.m.
 */
package app.cache;

import androidx.recyclerview.widget.c2_2;

import j0.h_2;

public final class ResultAdapter extends c2_2 {
    public final h_2 target;

    public ResultAdapter(int maxSize, h_2 holder) {
        super(maxSize);
        this.target = holder;
    }

    @Override // androidx.recyclerview.widget.c2_2
    public final int n(Object key, Object value) {
        // Returns the size recorded in the BitmapResult rather than measuring the bitmap, so
        // whoever builds each result sets its weight.
        BitmapResult bitmapResult = (BitmapResult) value;
        return bitmapResult.size;
    }

    @Override // androidx.recyclerview.widget.c2_2
    public final void c(Object key, Object oldValue, Object newValue) {
        CacheKey cacheKey = (CacheKey) key;
        BitmapResult bitmapResult = (BitmapResult) oldValue;
        ((a6.g_2) this.target.m).e(cacheKey, bitmapResult.bitmap, bitmapResult.extras, bitmapResult.size);
    }
}
