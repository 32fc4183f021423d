package app.sync;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import com.zoho.accounts.zohoaccounts.ChromeTabActivity;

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
        CustomTabsIntent.Builder builder = session != null ? new CustomTabsIntent.Builder(session) : new CustomTabsIntent.Builder();
        return builder.setToolbarColor(toolbarColor).build();
    }
}
