package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives analytics code its Context and preferences and takes v8.a_2 events to track.
 */
public interface AnalyticsStorage {
    Context getContext();
    SharedPreferences getPreferences();
    void track(v8.a_2 engagement);
}
