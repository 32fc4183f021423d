/*
 * Receives activity lifecycle events as a numbered code plus the activity.
 */
package app.sync2;

import android.app.Activity;

public interface ActivityEventListener {
    void onActivityEvent(int event, Activity activity);
}
