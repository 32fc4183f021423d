package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import zennonix.engagement.Engagement;

/**
 * Gives analytics code its Context and preferences and takes engagements to track.
 */
public interface AnalyticsStorage {
    Context getContext();
    SharedPreferences getPreferences();
    void track(Engagement engagement);
}
