/*
 * One Coil loader, built lazily on the application context, serves all calls. buildRequest turns a
 * PhotoRequest into a request keyed by cacheName that reports a bitmap or an error to the
 * PhotoListener. Nothing loads until enqueue hands that request to the shared loader.
 */
package loading;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Map;

import coil.ImageLoader;
import coil.request.CachePolicy;
import coil.request.ImageRequest;
import coil.target.Target;
import coil.transform.Transformation;
import imagerequest.PhotoRequest;
import photo.PhotoError;
import photo.PhotoListener;

/** Loads account photos through one shared Coil image loader and hands them to a PhotoListener. */
public final class PhotoLoader {
    private static ImageLoader loader;

    /**
     * Synchronized so that two threads asking first still get one loader; the application context
     * keeps the loader from holding an activity.
     */
    public static synchronized ImageLoader get(Context context) {
        if (loader == null) loader = new ImageLoader.Builder(context.getApplicationContext()).build();
        return loader;
    }

    /** A request for the photo, cached under cacheName; skipCache reads past the cached copy. */
    public static ImageRequest buildRequest(Context context, PhotoRequest photo, Map<String, String> headers, PhotoListener listener, String cacheName, Transformation transformation, boolean skipCache) {
        // The same cacheName keys both the memory and disk caches, and allowHardware(false) makes
        // Coil decode a software bitmap for the listener.
        ImageRequest.Builder builder = new ImageRequest.Builder(context)
                .data(photo.url)
                .memoryCacheKey(cacheName)
                .diskCacheKey(cacheName)
                .allowHardware(false)
                .target(new Target() {
                    @Override
                    public void onStart(Drawable placeholder) {
                    }

                    @Override
                    public void onSuccess(Drawable result) {
                        listener.onPhotoLoaded(((BitmapDrawable) result).getBitmap());
                    }

                    @Override
                    public void onError(Drawable error) {
                        // Every failure becomes PHOTO_FETCH_FAILED; the error drawable is not
                        // passed on.
                        listener.onPhotoFailed(PhotoError.PHOTO_FETCH_FAILED);
                    }
                });
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if (transformation != null) builder.transformations(transformation);
        // WRITE_ONLY skips reading the caches, so the photo is fetched again, yet the fresh copy
        // still replaces the cached one under cacheName.
        if (skipCache) builder.memoryCachePolicy(CachePolicy.WRITE_ONLY).diskCachePolicy(CachePolicy.WRITE_ONLY);
        return builder.build();
    }

    public static void enqueue(Context context, ImageRequest request) {
        get(context).enqueue(request);
    }
}
