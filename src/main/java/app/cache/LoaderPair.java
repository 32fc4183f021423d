/*
 * Holds a BitmapCache and an a6.g_2 together, both fixed at construction.
 */
package app.cache;

public final class LoaderPair {
    public final BitmapCache cache;
    public final a6.g_2 loader;

    public LoaderPair(BitmapCache cache, a6.g_2 loader) {
        this.cache = cache;
        this.loader = loader;
    }
}
