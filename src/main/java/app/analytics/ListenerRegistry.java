/*
 * Keeps one static CopyOnWriteArrayList of listeners; iterating it reads a snapshot, so adding or
 * removing meanwhile never throws ConcurrentModificationException.
 */
package app.analytics;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerRegistry {
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
}
