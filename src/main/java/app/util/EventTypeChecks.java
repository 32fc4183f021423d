package app.util;

import android.app.Activity;

/** Checks on the state of app components. */
public final class EventTypeChecks {
    private EventTypeChecks() {}

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActiveActivity(Activity activity) {
        // A null activity counts as inactive. isDestroyed needs API 17.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
