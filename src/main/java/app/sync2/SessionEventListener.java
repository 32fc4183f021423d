package app.sync2;

/**
 * Receives session-wide events from LifecycleDispatcher.dispatchEvent: 1 when a session starts, 2
 * when it ends.
 */
public interface SessionEventListener {
    /**
     * Gets only the event code; no session object comes with it.
     */
    void onSessionEvent(int event);
}
