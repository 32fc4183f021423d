/*
 * Gathers what one Custom Tab launch needs (the hosting ChromeTabActivity, the page, the toolbar
 * colour and the chosen browser's client and session) and turns it into a CustomTabsIntent. The
 * fields are filled from outside, and buildTabsIntent reads activity, session and toolbarColor, so
 * activity must be set before it runs.
 */
package app.sync;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import com.zoho.accounts.zohoaccounts.ChromeTabActivity;
import com.zoho.accounts.zohoaccounts.CustomTabReceiver;
import com.zoho.accounts.zohoaccounts.R;

/** One Custom Tab launch: the page, the browser chosen for it and the connection to that browser. */
public final class CustomTabLauncher {
    public ChromeTabActivity activity;
    public String url;
    public int urlFor;
    public int toolbarColor;
    public String packageName;
    public CustomTabsCallback navigationCallback;
    public CustomTabsClient client;
    public CustomTabsSession session;
    public LauncherConnection connection;

    public CustomTabsIntent buildTabsIntent() {
        // With a session the intent is tied to that connected browser; without one the plain
        // builder is used.
        CustomTabsIntent.Builder builder = session != null ? new CustomTabsIntent.Builder(session) : new CustomTabsIntent.Builder();
        // The menu's feedback and data-centre switch items reach CustomTabReceiver.
        builder.addMenuItem(activity.getString(R.string.login_tab_feedback), PendingIntent.getBroadcast(activity, 1,
                new Intent(activity, CustomTabReceiver.class).putExtra("feedback", true), PendingIntent.FLAG_IMMUTABLE));
        // Request code 0 here against 1 above keeps the two broadcasts apart, since PendingIntent
        // matching ignores extras and the intents differ only in the feedback extra.
        builder.addMenuItem(activity.getString(R.string.login_tab_switch_dc), PendingIntent.getBroadcast(activity, 0,
                new Intent(activity, CustomTabReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        return builder.setToolbarColor(toolbarColor).build();
    }
}
