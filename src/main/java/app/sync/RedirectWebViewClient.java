/*
 * Watches WebView navigation for the configured redirect URI. On a match it stores the URL as the
 * activity intent's data, sets shouldHandleResult to false, clears WebView data and passes the
 * activity to the auth manager's handleRedirect. The request-based overload also reloads URLs with
 * the auth manager's request headers when an MDM token is configured and the request lacks an
 * X-MDM-Token header. A progress bar is shown while a page loads and hidden when it finishes.
 */
package app.sync;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zoho.accounts.zohoaccounts.WebViewActivity;

import java.util.Map;

public final class RedirectWebViewClient extends WebViewClient {
    public final WebViewActivity activity;
    public final ProgressBar progressBar;

    public RedirectWebViewClient(WebViewActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // The match is a prefix test, so a redirect carrying query parameters still counts.
        if (str.startsWith(ClientConfig.instance.redirectUri)) {
            this.activity.getIntent().setData(Uri.parse(str));
            this.activity.shouldHandleResult = false;
            WebViewActivity.clearWebViewData(this.activity.webView);
            AuthManager.getInstance(this.activity.getApplicationContext()).handleRedirect(this.activity);
            // Both outcomes return the base class result, so this overload never cancels loading
            // itself.
            return super.shouldOverrideUrlLoading(webView, str);
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Map<String, String> headerMap = request.getRequestHeaders();
        String url = request.getUrl().toString();
        ClientConfig client = ClientConfig.instance;
        if (client.redirectUri != null && url.startsWith(client.redirectUri)) {
            this.activity.getIntent().setData(Uri.parse(url));
            this.activity.shouldHandleResult = false;
            WebViewActivity.clearWebViewData(this.activity.webView);
            AuthManager.getInstance(this.activity.getApplicationContext()).handleRedirect(this.activity);
            // Returning false lets the WebView continue loading the redirect URL after the
            // handoff.
            return false;
        } else if (client.mdmToken != null && (headerMap == null || !headerMap.containsKey("X-MDM-Token"))) {
            view.loadUrl(request.getUrl().toString(), AuthManager.getRequestHeaders(this.activity.getApplicationContext()));
            // True cancels the original load in favour of the reload with headers.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // Shown at each page start and hidden in onPageFinished, so it tracks the page being
        // loaded.
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        this.progressBar.setVisibility(View.GONE);
    }
}
