/*
 * Builds the sign-in or sign-up URL from intent extras, adds a state parameter when the URL has
 * none, picks a browser that supports Custom Tabs, and binds to it through a CustomTabLauncher.
 * When the activity comes back to the front with awaitingReturn set, it finishes. onDestroy then
 * either restarts the flow for the other data-centre setting or reports tokenResult to
 * AuthManagerImpl.listener. Other classes write its public fields, for example CustomTabReceiver
 * setting tokenResult and shouldHandleResult on the active instance. The CN flag captured in
 * onCreate is compared with ClientConfig.instance.useCn in onResume to detect a data-centre switch
 * made while the tab was open.
 */
package com.zoho.accounts.zohoaccounts;

import app.sync.AuthError;
import app.sync.AuthManager;
import app.sync.AuthManagerImpl;
import app.sync.BrowserInfo;
import app.sync.ChromeTabNavigationCallback;
import app.sync.ClientConfig;
import app.sync.CustomTabLauncher;
import app.sync.DelayedConnectTask;
import app.sync.LauncherConnection;
import app.sync.TokenListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Transparent activity that opens the accounts page in a Custom Tab and reports the outcome
 * to the registered {@link TokenListener} when it is destroyed.
 */
public class ChromeTabActivity extends AppCompatActivity {

    /**
     * Launcher bound in onCreate and released in onDestroy. If its activity field is null when the
     * activity is destroyed, onDestroy treats the chosen browser as failed.
     */
    public CustomTabLauncher customTabsConnection = null;
    /**
     * Only when this is true does returning to this activity make onResume finish it; nothing in
     * this file sets it.
     */
    public boolean awaitingReturn = false;
    /**
     * When true, onDestroy skips the failed-browser check and goes straight to cleanup.
     */
    public boolean keepBrowserSession = false;
    /**
     * Gates the reporting in onDestroy: when false, there is no listener callback and no relaunch.
     */
    public boolean shouldHandleResult = true;
    /**
     * Starts as user_cancelled, so a plain dismissal reports cancellation. The error_code extra,
     * onResume (user_change_dc) or CustomTabReceiver (user_feedback) can replace it.
     */
    public AuthError tokenResult = AuthError.user_cancelled;
    public static final int DEFAULT_URL_FOR = 0;
    /**
     * Comes from the url_for extra and is -1 when absent; onDestroy relaunches sign-in for 0 and
     * sign-up for 1.
     */
    public int urlFor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chrome_tab);

        ClientConfig clientConfig = ClientConfig.instance;
        Intent intent = getIntent();
        urlFor = intent.getIntExtra("com.zoho.accounts.url_for", -1);

        AuthManager authManager = AuthManager.getInstance(this);
        // The session flag set here is cleared only in onDestroy's plain failure branch.
        authManager.setSessionFlag(true);

        // The state parameter is added unless the caller explicitly passes false.
        boolean stateEnabled = intent.getBooleanExtra("com.zoho.accounts.url.state.parameter", true);

        HashMap<String, String> params = new HashMap<>();
        if (stateEnabled) {
            String state = AuthManager.getInstance(this).getState(this, urlFor);
            params.put("state", state);
        }

        // An error code passed in becomes the result reported on destroy, unless something later
        // overwrites it.
        if (getIntent().hasExtra("error_code")) {
            tokenResult = AuthManager.parseError(getIntent().getStringExtra("error_code"));
        }

        String urlString = null;

        // Captured now so onResume can tell whether useCn flipped while the tab was open.
        usingCnDomain = clientConfig.useCn;
        // The CN URL is used only when CN is active and a CN URL was supplied; otherwise the
        // default URL is used, which may also be null.
        if (usingCnDomain && intent.getStringExtra("cn.zoho.accounts.url") != null) {
            urlString = intent.getStringExtra("cn.zoho.accounts.url");
        } else {
            urlString = intent.getStringExtra("com.zoho.accounts.url");
        }

        if (urlString != null) {
            Uri url = Uri.parse(urlString);
            String state = url.getQueryParameter("state");
            // A state already present in the URL is kept as is; only URLs without one get the
            // state from params.
            if (state == null) {
                urlString = AuthManager.appendState(url, params).toString();
            }
        }

        // With a missing or empty URL nothing is launched and the activity finishes at once.
        // onDestroy then finds no launcher and, with shouldHandleResult still true, reports
        // tokenResult (user_cancelled unless error_code was given).
        if (urlString != null && !urlString.isEmpty()) {
            int urlFor = this.urlFor;
            // -2 means no colour was supplied; the else branch below then looks up the app's
            // colorPrimary resource by name.
            int color = getIntent().getIntExtra("com.zoho.accounts.color", -2);
            if (color == -2) {
                color = getIntent().getIntExtra("com.zoho.accounts.color", -2);
            }

            ChromeTabNavigationCallback navigationCallback = new ChromeTabNavigationCallback(this);
            CustomTabLauncher session = new CustomTabLauncher();
            session.activity = this;
            session.url = urlString;
            session.urlFor = urlFor;
            if (color != -2) {
                session.toolbarColor = color;
            } else {
                session.toolbarColor = getColor(getResources().getIdentifier("colorPrimary", "color", getPackageName()));
            }
            session.navigationCallback = navigationCallback;

            // Browser discovery and binding happen only while the launcher has no client.
            if (session.client == null) {
                session.connection = new LauncherConnection(session);
                Context context = session.activity;
                ArrayList<BrowserInfo> browsers = new ArrayList<>();
                String browserPackage = null;
                if (context != null) {
                    // Collect the browsers that can handle web links and support Custom Tabs
                    PackageManager packageManager = context.getPackageManager();
                    // The URL only serves as a probe to find which apps handle web links; it is
                    // never opened.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"));
                    // MATCH_ALL lists every handler. resolveActivity with MATCH_DEFAULT_ONLY gives
                    // the default handler, whose package is compared below to mark the default
                    // browser.
                    List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL);
                    ResolveInfo defaultActivity = packageManager.resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolvedActivities != null && !resolvedActivities.isEmpty()) {
                        for (ResolveInfo resolveInfo : resolvedActivities) {
                            Intent serviceIntent = new Intent();
                            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                            serviceIntent.setPackage(resolveInfo.activityInfo.packageName);
                            // A handler is kept only if its package also exposes the Custom Tabs
                            // service.
                            if (packageManager.resolveService(serviceIntent, 0) != null) {
                                ActivityInfo activityInfo;
                                String defaultPackage;
                                if (defaultActivity != null && (activityInfo = defaultActivity.activityInfo) != null) {
                                    defaultPackage = activityInfo.packageName;
                                } else {
                                    defaultPackage = null;
                                }
                                if (defaultPackage != null && defaultPackage.equals(resolveInfo.activityInfo.packageName)) {
                                    // The default browser uses the two-argument constructor; the
                                    // selection loop below looks for an entry with isDefault set.
                                    browsers.add(new BrowserInfo(resolveInfo.activityInfo.packageName, 0));
                                    continue;
                                }
                                browsers.add(new BrowserInfo(resolveInfo.activityInfo.packageName));
                            }
                        }
                    }
                }
                // A package that an earlier onDestroy recorded as failed is dropped from the list;
                // the removal depends on how BrowserInfo defines equals.
                String problematicBrowser = AuthManager.getString(context, "problematic_browser");
                if (problematicBrowser != null) {
                    browsers.remove(new BrowserInfo(problematicBrowser));
                }
                // Example: for [A, B] with B default, B is chosen; if neither is default, A is
                // chosen.
                if (!browsers.isEmpty()) {
                    // Prefer the default browser, otherwise take the first one found
                    for (BrowserInfo browser : browsers) {
                        "com.android.chrome".equals(browser.packageName);
                        if (browser.isDefault && browserPackage == null) {
                            browserPackage = browser.packageName;
                        }
                    }
                    if (browserPackage == null) {
                        browserPackage = browsers.get(0).packageName;
                    }
                }
                session.packageName = browserPackage;
                try {
                    // If no browser was found or binding returns false, a DelayedConnectTask is
                    // posted to the main looper to run after 500 ms. Exceptions from binding are
                    // swallowed.
                    if (browserPackage == null || !CustomTabsClient.bindCustomTabsService(session.activity, browserPackage, session.connection)) {
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedConnectTask(0, session), 500L);
                    }
                } catch (Exception e) {
                }
            }
            // The launcher is kept even when binding failed, so onDestroy can record its package
            // name.
            customTabsConnection = session;
        } else {
            this.finish();
        }
    }

    /**
     * The useCn value seen in onCreate.
     */
    public boolean usingCnDomain;

    /**
     * True once the CN flip was already done outside this activity, so onDestroy must not toggle
     * useCn again.
     */
    public boolean dcChangeRequested = false;

    @Override
    public final void onResume() {
        super.onResume();
        // An unchanged CN flag means the user returned without switching, and onDestroy reports
        // tokenResult. A changed flag means useCn was flipped while the tab was open
        // (CustomTabReceiver does this), so the flip is marked as done and a relaunch is
        // requested.
        if (awaitingReturn) {
            if (usingCnDomain == ClientConfig.instance.useCn) {
                finish();
            } else {
                dcChangeRequested = true;
                tokenResult = AuthError.user_change_dc;
                shouldHandleResult = true;
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {
            // The failed-browser check runs only on a real finish, not on a configuration change,
            // and only when the browser session is not being kept.
            if (!isChangingConfigurations() && !keepBrowserSession) {
                // The package is stored as failed so the next onCreate skips it. With a non-null
                // package, control jumps to the catch and chrome_tab_dismissed is reported. With a
                // null package, the method returns without reporting or unbinding.
                if (customTabsConnection != null && customTabsConnection.activity == null) {
                    // remember this browser as problematic
                    AuthManager.putString(ChromeTabActivity.this, "problematic_browser", customTabsConnection.packageName);
                    if (customTabsConnection.packageName != null) {
                        AuthManager.getString(null, "login_params");
                        // reported through the catch below
                        throw new NullPointerException();
                    }

                    return;
                }
            }
            // Reaching this point clears the failed-browser record by storing an empty string.
            AuthManager.putString(this, "problematic_browser", "");

            if (customTabsConnection != null) {
                if (customTabsConnection.connection != null) {
                    try {
                        // Unbinding errors are ignored; the launcher's client, session and
                        // connection are nulled afterwards so it holds no stale binding.
                        customTabsConnection.activity.unbindService(customTabsConnection.connection);
                    } catch (Exception e) {

                    }
                    customTabsConnection.client = null;
                    customTabsConnection.session = null;
                    customTabsConnection.connection = null;
                }
                customTabsConnection = null;
            }

            AuthManagerImpl accountDatabase = (AuthManagerImpl) AuthManager.getInstance(this);
            // Drops the reference that CustomTabReceiver uses to reach the open tab.
            accountDatabase.activeChromeTab = null;

            if (shouldHandleResult && !isChangingConfigurations()) {

                // When the flip did not already come from onResume (for example user_change_dc
                // arrived via error_code), useCn is toggled here. For url_for values other than 0
                // and 1 nothing is relaunched, and the session flag stays set.
                if (tokenResult == AuthError.user_change_dc) {
                    if (!dcChangeRequested) {
                        ClientConfig.instance.useCn = !ClientConfig.instance.useCn;
                    }
                    int urlFor = getIntent().getIntExtra("com.zoho.accounts.url_for", -1);
                    if (urlFor == 0) {
                        // The sign-in page opens again, now for the other data centre.
                        AuthManagerImpl db = AuthManagerImpl.getInstance(this);
                        db.authorize(this, AuthManagerImpl.listener, ClientConfig.instance.clientId, null, ClientConfig.instance.redirectUri);
                    } else if (urlFor == 1) {

                        AuthManagerImpl db = AuthManagerImpl.getInstance(this);
                        TokenListener listener = AuthManagerImpl.listener;
                        // The stored CN sign-up URL is passed only together with a stored default
                        // sign-up URL; otherwise the sign-up flow gets all nulls.
                        String customSignUpUrl = AuthManager.getString(this.getApplicationContext(), "custom_sign_up_url");
                        String customSignUpCnUrl = AuthManager.getString(this.getApplicationContext(), "custom_sign_up_cn_url");
                        if (customSignUpUrl != null)
                            db.launchSignUp(this, listener, customSignUpUrl, null, customSignUpCnUrl);
                        else db.launchSignUp(this, listener, null, null, null);
                    }
                }
                else {
                    // Every other result, including the default user_cancelled, is reported as a
                    // failure, and then the session flag is cleared.
                    TokenListener tokenListener = AuthManagerImpl.listener;
                    if (tokenListener != null) {
                        tokenListener.onTokenFetchFailed(tokenResult);
                    }
                    AuthManager.getInstance(getApplicationContext()).setSessionFlag(false);

                }
            }
        }
        catch (Exception e) {
            getApplicationContext();
            // The exception is attached to the shared chrome_tab_dismissed constant, so the
            // listener can read it from the error it receives.
            AuthError.chrome_tab_dismissed.exception = e;
            TokenListener tokenListener = AuthManagerImpl.listener;
            if (tokenListener != null) {
                tokenListener.onTokenFetchFailed(AuthError.chrome_tab_dismissed);
            }
            finish();
        }

    }
}
