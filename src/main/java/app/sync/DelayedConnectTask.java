/*
 * Falls back from a Custom Tab to an in-app WebViewActivity when no Custom Tabs client has
 * connected to the launcher given as target by the time this task runs. It reads and clears the
 * launcher's shared fields: client, session and connection for the service binding, and activity,
 * url and urlFor for the page. The fallback unbinds any pending connection, finishes the tab
 * activity if it is still active, starts WebViewActivity with the same URL and urlFor extras, and
 * then drops the launcher's activity reference.
 */
package app.sync;

import android.content.Intent;

import com.zoho.accounts.zohoaccounts.ChromeTabActivity;
import com.zoho.accounts.zohoaccounts.WebViewActivity;

import app.util.EventTypeChecks;

/**
 * Posted 500 ms after a Custom Tabs bind was asked for (case 0 of DispatchRunnable2, moved here).
 */
public final class DelayedConnectTask implements Runnable {
    public final int taskId;
    /**
     * Must be a CustomTabLauncher, because run() casts it unchecked and throws ClassCastException
     * for anything else.
     */
    public final Object target;

    public DelayedConnectTask(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        // This case acts only when no Custom Tabs client ever connected. It then drops the
        // binding and opens the same URL in a WebViewActivity instead.
        CustomTabLauncher cuLa = (CustomTabLauncher) this.target;
        if (cuLa.client == null) {
            // With no connection to drop, only the unbinding is skipped and the fallback launch
            // below still runs.
            if (cuLa.connection != null) {
                // Errors from unbinding are ignored so that the fallback launch still
                // happens.
                try {
                    cuLa.activity.unbindService(cuLa.connection);
                } catch (Exception ignored) {
                }
                cuLa.client = null;
                cuLa.session = null;
                cuLa.connection = null;
            }
            // The url and urlFor are copied out here because the launcher's activity field is
            // cleared at the end, and the activity may be finished before the intent is built.
            ChromeTabActivity chromeTabActivity = cuLa.activity;
            String tabUrl = cuLa.url;
            int urlFor = cuLa.urlFor;
            if (EventTypeChecks.isActiveActivity(chromeTabActivity)) {
                // Clearing shouldHandleResult before finish() keeps the closing activity
                // from treating its own exit as a result.
                chromeTabActivity.shouldHandleResult = false;
                chromeTabActivity.finish();
            }
            Intent intent = new Intent(chromeTabActivity, WebViewActivity.class);
            intent.putExtra("com.zoho.accounts.url", tabUrl);
            intent.putExtra("com.zoho.accounts.url_for", urlFor);
            // This is checked a second time, after the finish() above may have changed what
            // isActiveActivity reports for the same activity.
            if (!EventTypeChecks.isActiveActivity(chromeTabActivity)) {
                // A new task is asked for only when the activity is no longer active.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ClientConfig client = ClientConfig.instance;
                chromeTabActivity.startActivity(intent);
            } else {
                ClientConfig client2 = ClientConfig.instance;
                chromeTabActivity.startActivity(intent);
            }
            // Drops the activity reference once the fallback has been started.
            cuLa.activity = null;
            return;
        }
        return;
    }
}
