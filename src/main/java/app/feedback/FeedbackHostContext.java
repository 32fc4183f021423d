/*
 * Describes what the feedback code needs from its host: an analytics tracker, a Context, the
 * current activity, device info and shared preferences. ShakeSensorListener and
 * ZennonixFeedbackHelper reach all of these through feedbackModule.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.feedback3.AnalyticsTracker;

public interface FeedbackHostContext {
    public AnalyticsTracker getAnalyticsTracker();

    public Context getContext();

    /**
     * Callers in ShakeSensorListener and launchFeedback handle a null result, meaning there is no
     * current activity.
     */
    public Activity getCurrentActivity();

    public DeviceMetaInfo getDeviceInfo();

    public SharedPreferences getPreferences();
}
