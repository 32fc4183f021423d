package app.work;

import java.util.HashSet;

/** The content URIs a work request waits on. */
public final class ContentUriTriggers {
    /**
     * It starts empty, meaning the request waits on no content URIs.
     */
    public HashSet<ContentUriTrigger> triggers = new HashSet<>();
}
