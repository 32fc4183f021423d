package app.work;

import android.net.Uri;

/** One content URI a work request waits on. */
public final class ContentUriTrigger {
    public Uri uri;
    /**
     * When true, changes below uri also trigger the work.
     */
    public boolean forDescendants;
}
