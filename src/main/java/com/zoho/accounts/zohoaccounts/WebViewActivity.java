/*
 * Hosts the sign-in page in a WebView built in code, with a centred spinner over it, and loads the
 * URL from the launch intent together with the SDK's request headers. RedirectWebViewClient is
 * handed both the activity and the spinner.
 */
package com.zoho.accounts.zohoaccounts;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.sync.AuthError;
import app.sync.AuthManager;
import app.sync.AuthManagerImpl;
import app.sync.RedirectWebViewClient;
import app.sync.TokenListener;

/**
 * Shows the accounts page in a WebView when no Custom Tab can be opened. RedirectWebViewClient
 * catches the redirect; closing the page before that reports user_cancelled.
 */
public class WebViewActivity extends AppCompatActivity {
    public WebView webView;
    public boolean shouldHandleResult = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        ProgressBar progressBar = new ProgressBar(this);
        root.addView(webView);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RedirectWebViewClient(this, progressBar));
        // Without a URL there is nothing to show, so the activity closes before loading anything;
        // onDestroy still reports user_cancelled to a waiting listener.
        String url = getIntent().getStringExtra("com.zoho.accounts.url");
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url, AuthManager.getRequestHeaders(this));
    }

    /** Drops the cookies and cache of the sign-in pages. */
    public static void clearWebViewData(WebView webView) {
        // Cookies are cleared even when webView is null, and the removal runs without a completion
        // callback.
        CookieManager.getInstance().removeAllCookies(null);
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TokenListener listener = AuthManagerImpl.listener;
        // A configuration change such as rotation destroys and recreates the activity, so it does
        // not count as a cancel. shouldHandleResult stays true unless something clears it.
        if (shouldHandleResult && !isChangingConfigurations() && listener != null) {
            listener.onTokenFetchFailed(AuthError.user_cancelled);
        }
    }
}
