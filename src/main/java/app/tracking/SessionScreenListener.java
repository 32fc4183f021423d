/*
 * Forwards session events to SessionTracker and ScreenTracker under a per-instance lock, so a
 * start and an end arriving on different threads do not interleave. Ordinal 0 starts a session;
 * ordinal 1 ends it and then closes every open screen. Other ordinals do nothing.
 */
package app.tracking;

import app.screen.ScreenTracker;

import app.sync2.SessionEventListener;

import kotlin.jvm.internal.Intrinsics;

import session.SessionTracker;

import ordinals.EventOrdinals;

import checks.EventTypeChecks;

public final class SessionScreenListener implements SessionEventListener {
    /**
     * Created per instance, so separate listener instances do not exclude each other.
     */
    public final Object lock;
    public final ScreenTracker screenTracker;
    public final SessionTracker sessionTracker;

    public SessionScreenListener(SessionTracker sessionTracker, ScreenTracker screenTracker) {
        Intrinsics.checkNotNullParameter(sessionTracker, "sessionTracker");
        Intrinsics.checkNotNullParameter(screenTracker, "screenTracker");
        this.sessionTracker = sessionTracker;
        this.screenTracker = screenTracker;
        this.lock = new Object();
    }

    @Override
    public final void onSessionEvent(int event) {
        EventTypeChecks.checkNotNull(event, "event");
        synchronized (this.lock) {
            int event2 = EventOrdinals.ordinal(event);
            // ordinal 0 starts the session, ordinal 1 ends it together with all open screens
            if (event2 == 0) {
                this.sessionTracker.startSession();
            } else if (event2 == 1) {
                this.sessionTracker.endSession();
                this.screenTracker.endAllScreens();
            }
        }
    }
}
