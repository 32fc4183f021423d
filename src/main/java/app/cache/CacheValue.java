/*
 * Pairs a Bitmap with an extras map and gives it value equality on both fields, compared through
 * k_2.a.
 */
package app.cache;

import android.graphics.Bitmap;

import ia.k_2;

import java.util.Map;

public final class CacheValue {
    public final Bitmap bitmap;
    public final Map extras;

    public CacheValue(Bitmap bitmap, Map map) {
        this.bitmap = bitmap;
        this.extras = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CacheValue) {
            CacheValue cacheValue = (CacheValue) obj;
            return k_2.a(this.bitmap, cacheValue.bitmap) && k_2.a(this.extras, cacheValue.extras);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Dereferences both bitmap and extras directly, so a null in either makes hashCode throw
        // NullPointerException.
        return this.extras.hashCode() + (this.bitmap.hashCode() * 31);
    }

    public final String toString() {
        return "Value(bitmap=" + this.bitmap + ", extras=" + this.extras + ")";
    }
}
