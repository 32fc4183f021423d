/*
 * Handles the Custom Tabs service connection for a CustomTabLauncher. On connect it stores the
 * client and registers the launcher's ChromeTabActivity as the auth manager's active tab. It then
 * opens the URL held by that activity's own launcher in a Custom Tab, falling back to
 * WebViewActivity with the URL and its url_for code if launching throws. After that it warms up
 * the browser and prefetches the launcher URL through a session that is created once. Disconnect
 * clears the client and the activity.
 */
package app.sync;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.zoho.accounts.zohoaccounts.ChromeTabActivity;
import com.zoho.accounts.zohoaccounts.WebViewActivity;

import app.util.EventTypeChecks;

public final class LauncherConnection extends CustomTabsServiceConnection {

    public final CustomTabLauncher launcher;

    public LauncherConnection(CustomTabLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        CustomTabLauncher launcher = this.launcher;
        launcher.client = client;
        ChromeTabActivity chromeTabActivity = launcher.activity;
        ((AuthManagerImpl) AuthManager.getInstance(chromeTabActivity)).activeChromeTab = chromeTabActivity;
        // The URL and url_for code come from the activity's own launcher, not from this.launcher.
        CustomTabLauncher tabLauncher = chromeTabActivity.customTabsConnection;
        ClientConfig config = ClientConfig.instance;
        int urlFor = tabLauncher.urlFor;
        String tabUrl = tabLauncher.url;
        ChromeTabActivity chromeTabActivity2;
        try {
            CustomTabsIntent intent = tabLauncher.buildTabsIntent();
            // CLEAR_TOP removes activities above any existing instance of the target in the task.
            intent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.launchUrl(tabLauncher.activity, Uri.parse(tabUrl));
        } catch (Exception e) {
            try {
                chromeTabActivity2 = tabLauncher.activity;
                Intent intent = new Intent(chromeTabActivity2, WebViewActivity.class);
                intent.putExtra("com.zoho.accounts.url", tabUrl);
                intent.putExtra("com.zoho.accounts.url_for", urlFor);
                // NEW_TASK is added only when isActiveActivity reports the activity as inactive.
                if (!EventTypeChecks.isActiveActivity(chromeTabActivity2)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ClientConfig config2 = ClientConfig.instance;
                    chromeTabActivity2.startActivity(intent);
                } else {
                    ClientConfig config3 = ClientConfig.instance;
                    chromeTabActivity2.startActivity(intent);
                }
            } catch (NullPointerException ignored) {
            }
        }
        // Set whether the Custom Tab or the WebView fallback was started.
        chromeTabActivity.awaitingReturn = true;
        client.warmup(0L);
        CustomTabsClient currentClient = launcher.client;
        // The session is created once and reused; a null client clears it instead.
        if (currentClient == null) {
            launcher.session = null;
        } else if (launcher.session == null) {
            launcher.session = currentClient.newSession(launcher.navigationCallback);
        }
        CustomTabsSession session = launcher.session;
        if (session != null) {
            Uri tabURI = Uri.parse(launcher.url);
            // Hints the browser to prefetch the launcher URL; this only happens when a session
            // exists.
            session.mayLaunchUrl(tabURI, null, null);
        }
    }


    @Override
    public final void onServiceDisconnected(ComponentName name) {
        CustomTabLauncher launcher = this.launcher;
        // The session is left in place; only the client and activity are dropped.
        launcher.client = null;
        launcher.activity = null;
    }
}
