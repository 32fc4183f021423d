package app.sync

import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.browser.customtabs.CustomTabsIntent
import com.zoho.accounts.zohoaccounts.ChromeTabActivity
import com.zoho.accounts.zohoaccounts.WebViewActivity
import com.zoho.workerlyagent.HandleRedirectActivity
import com.zoho.workerlyagent.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.signin.SignInServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Starts the sign-in stand-in and plays the browser's part of a sign-in: it opens the page the
 * app launched and hands the server's redirect back to the app.
 */
object SignInTestSupport {
    const val EMAIL = "agent@example.com"
    lateinit var server: SignInServer

    /** Fills ClientConfig from the app's settings as AgentApplication does, aimed at a fresh stand-in. */
    fun start(app: Application): AuthManagerImpl {
        val config = ClientConfig.current
        config.clientId = app.getString(R.string.c_id)
        val redirect = app.getString(R.string.redir_url)
        config.redirectUri = if (redirect.endsWith("://")) redirect else "$redirect://"
        config.scope = ScopeUtils.normalize(app.getString(R.string.scope))
        config.useCn = false // a data-centre switch of an earlier test
        server = SignInServer(config.clientId, config.redirectUri).apply { addUser(EMAIL, "Agent One") }
        config.serverUrl = server.start(0)
        val manager = AuthManager.instance.get(app) as AuthManagerImpl
        // join() makes sure initialisation has finished before any test uses the manager.
        AuthInitThread(manager).apply { start(); join() }
        return manager
    }

    /** Signs in through the browser page and waits for the token. */
    fun signIn(app: Application, manager: AuthManagerImpl, activity: android.app.Activity): Recorder {
        val listener = Recorder()
        manager.fetchToken(activity, listener)
        val page = openSignInPage(app).get()
        navigate(page, fetchRedirect(page))
        await { listener.done }
        return listener
    }

    /** Signs in one more account, [email], through the browser page and waits for its token. */
    fun addAccount(app: Application, manager: AuthManagerImpl, activity: android.app.Activity, email: String) {
        val listener = Recorder()
        // Goes through authorize with the configured client id and redirect URI, and then a
        // sign-in page opens for the extra account.
        manager.authorize(activity, listener, ClientConfig.current.clientId, null, ClientConfig.current.redirectUri)
        val page = openSignInPage(app).get()
        navigate(page, fetchRedirect(page, email))
        await { listener.done }
    }

    /** A browser with a Custom Tabs service, so the sign-in page opens in a tab with the tab's menu. */
    fun installBrowser(app: Application) {
        val browser = "org.example.browser"
        val pm = shadowOf(app.packageManager)
        // The VIEW entry makes the package count as a browser. The service entry plus the bound
        // Binder make it offer Custom Tabs.
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = browser; name = "$browser.Main" } })
        val service = Intent("android.support.customtabs.action.CustomTabsService").setPackage(browser)
        pm.addResolveInfoForIntent(service, ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = browser; name = "$browser.Tabs" } })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, ComponentName(browser, "$browser.Tabs"), Binder())
    }

    /** The browser's tap on the tab's menu item with the label [name]: it sends the item's PendingIntent. */
    fun tapMenuItem(app: Application, name: String) {
        // Skips started intents until the one that carries the tab's menu items.
        val tabIntent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.hasExtra(CustomTabsIntent.EXTRA_MENU_ITEMS) }
        // Items are matched by their shown label, so name is a string resource name. single()
        // below requires exactly one match.
        val label = app.getString(app.resources.getIdentifier(name, "string", app.packageName))
        val item = tabIntent.getParcelableArrayListExtra<Bundle>(CustomTabsIntent.EXTRA_MENU_ITEMS)!!
            .single { it.getString(CustomTabsIntent.KEY_MENU_ITEM_TITLE) == label }
        item.getParcelable<PendingIntent>(CustomTabsIntent.KEY_PENDING_INTENT)!!.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs in the stand-in's first user, then a second one, and returns the second's email. */
    fun signInTwoAccounts(app: Application, manager: AuthManagerImpl, activity: android.app.Activity): String {
        val second = "second@example.com"
        server.addUser(second, "Agent Two")
        signIn(app, manager, activity)
        addAccount(app, manager, activity, second)
        return second
    }

    /** Follows the launched ChromeTabActivity into its WebView fallback and returns that page. */
    fun openSignInPage(app: Application): ActivityController<WebViewActivity> {
        val tab = Robolectric.buildActivity(ChromeTabActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Runs 600 ms of main-looper time, so ChromeTabActivity has started its WebViewActivity by
        // the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        tab.destroy()
        return page
    }

    /** Loads the page's URL from the stand-in and returns where it redirects. */
    fun fetchRedirect(page: WebViewActivity, loginHint: String? = null): String =
        fetchRedirect(shadowOf(page.webView).lastLoadedUrl + (loginHint?.let { "&login_hint=" + Uri.encode(it) } ?: ""))

    /** Loads the sign-in page at [url] from the stand-in, as a browser does, and returns where it redirects. */
    fun fetchRedirect(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        // The redirect is returned, not followed, so its Location can be handed to the app.
        connection.instanceFollowRedirects = false
        // A response without a Location header fails here, because the return type is non-null.
        return connection.getHeaderField("Location").also { connection.disconnect() }
    }

    /** The WebView meeting the redirect: it asks the page's client whether to load it. */
    fun navigate(page: WebViewActivity, url: String) {
        // A main-frame redirect with no gesture, as the WebView would report one it meets.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Calls the page's client directly, so the app sees the redirect without the WebView
        // loading anything.
        shadowOf(page.webView).webViewClient.shouldOverrideUrlLoading(page.webView, request)
    }

    /** A browser handing the redirect to the app by its scheme. */
    fun deliverToApp(url: String) {
        // Starts the app's redirect handler with a VIEW intent, as a browser following the scheme
        // would.
        Robolectric.buildActivity(HandleRedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup()
    }

    /** Runs the main looper until the condition holds (background calls finish on other threads). */
    fun await(condition: () -> Boolean) {
        // Gives up after 10 seconds, so a missing callback fails the test instead of hanging it.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeps 20 ms between checks to give background threads time.
            Thread.sleep(20)
        }
    }

    /** Records what a token request reported. */
    class Recorder : TokenListener() {
        var token: TokenResult? = null
        var error: AuthError? = null
        /**
         * True once either callback has fired. onTokenFetchInitiated doesn't count.
         */
        val done get() = token != null || error != null
        override fun onTokenFetchComplete(token: TokenResult?) { this.token = token }
        override fun onTokenFetchFailed(error: AuthError?) { this.error = error }
        override fun onTokenFetchInitiated() {}
    }
}
