/*
 * Forwards Custom Tabs navigation events to the base callback, then marks the owning
 * ChromeTabActivity only for event code 6.
 */
package app.sync;

import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;

import com.zoho.accounts.zohoaccounts.ChromeTabActivity;

public final class ChromeTabNavigationCallback extends CustomTabsCallback {
    public final ChromeTabActivity activity;

    public ChromeTabNavigationCallback(ChromeTabActivity chromeTabActivity) {
        this.activity = chromeTabActivity;
    }

    @Override
    public final void onNavigationEvent(int i, Bundle bundle) {
        // Calling super first keeps the base callback's own handling for every event.
        super.onNavigationEvent(i, bundle);
        ChromeTabActivity chromeTabActivity = this.activity;
        if (i != 5) {
            if (i == 6) {
                // Event 6 sets the activity's awaitingReturn flag; event 5 changes nothing.
                chromeTabActivity.awaitingReturn = true;
                chromeTabActivity.getClass();
                return;
            }
            // Any code other than 5 or 6 returns here without touching the activity.
            return;
        }
        int t = ChromeTabActivity.DEFAULT_URL_FOR;
        chromeTabActivity.getClass();
    }
}
