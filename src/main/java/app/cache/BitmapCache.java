/*
 * Declares a bitmap cache keyed by CacheKey: put stores a Bitmap with an extras map, get returns
 * an entry as a CacheValue, contains tests a key and trimMemory takes a level.
 */
package app.cache;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapCache {
    void clear();
    CacheValue get(CacheKey cacheKey);
    boolean contains(CacheKey cacheKey);
    void put(CacheKey cacheKey, Bitmap bitmap, Map map);
    void trimMemory(int level);
}
