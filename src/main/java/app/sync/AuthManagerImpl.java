package app.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zoho.accounts.zohoaccounts.ChromeTabActivity;

import java.util.HashMap;
import java.util.UUID;

import app.network.ApiResponse;
import app.network.HttpClient;
import callbacks.TokenStoreCallback;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * The one sign-in manager of the process: it starts the browser sign-in, exchanges the grant
 * that the redirect brings, keeps the signed-in user and hands out tokens through TokenManager.
 */
public final class AuthManagerImpl extends AuthManager {
    /**
     * Replaced whenever getInstance is called with another application context, so a static method
     * can reach a stale manager only until then.
     */
    private static AuthManagerImpl shared;

    /** The listener of the sign-in in progress; the browser activities report to it. */
    public static TokenListener listener;
    /** The status onAuthSuccess is given when the device lock (biometric prompt or its fallback) was passed. */
    public static final int AUTH_SUCCESS = 1;
    /**
     * Static and shared by every manager; the constructor resets it, so a replaced manager also
     * drops the signed-in user.
     */
    public static ZohoUser currentUser;
    public static AccountStore tokenStore;

    /**
     * The application context, never an activity, so the manager does not keep a finished screen
     * alive; getInstance compares it by reference.
     */
    public final Context appContext;
    public final Context context;
    /**
     * handleRedirect clears this tab's shouldHandleResult so the tab's closing is not reported as
     * a second outcome.
     */
    public ChromeTabActivity activeChromeTab;
    /**
     * Cleared by notifyTokenFailure and notifyTokenSuccess, whichever ends the sign-in.
     */
    public boolean signInInProgress;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AuthManagerImpl(Context context) {
        this.appContext = context.getApplicationContext();
        this.context = appContext;
        // A new application starts with no signed-in user until initialize reads the store.
        currentUser = null;
        // The listener and token cache of an earlier application must not receive this one's
        // results.
        listener = null;
        TokenManager.tokenCache = null;
        tokenStore = AccountStore.getInstance(appContext);
        // TokenManager reads the same store the manager writes.
        TokenManager.accountStore = tokenStore;
    }

    /** The manager of this application; a process holds one application, a test host several. */
    public static synchronized AuthManagerImpl getInstance(Context context) {
        // A reference comparison: a new application context builds a new manager and clears the
        // static user, listener and cache.
        if (shared == null || shared.appContext != context.getApplicationContext()) {
            shared = new AuthManagerImpl(context);
        }
        return shared;
    }

    /** Restores the stored account as the current user. */
    public synchronized void initialize(Context context) {
        // Reads the store only while no user is set, so a user chosen through setCurrentUser or
        // fetchToken survives repeated calls.
        if (currentUser == null) {
            currentUser = tokenStore.findUser(null);
        }
    }

    @Override
    public ZohoUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(ZohoUser user) {
        currentUser = user;
    }

    public static ZohoUser getUser(String zuid) {
        return tokenStore.findUser(zuid);
    }

    public AccessToken getRefreshToken(String zuid) {
        return AccountStore.getToken(zuid, "RT");
    }

    public String getClientSecret(String zuid) {
        AccessToken secret = AccountStore.getToken(zuid, "CS");
        // No stored secret gives an empty string, never null.
        return secret != null ? secret.token : "";
    }

    /**
     * The second argument is ignored; every stored token of the zuid is deleted.
     */
    public void deleteToken(ZohoUser user, Object unused) {
        AccountStore.deleteTokens(user.zuid);
    }

    /** Gives the signed-in user's token, or starts the browser sign-in when no one is signed in. */
    @Override
    public void fetchToken(Activity activity, TokenListener tokenListener) {
        // Reported before either path, also when a user is already signed in and no browser opens.
        tokenListener.onTokenFetchInitiated();
        if (currentUser != null) {
            getToken(tokenListener);
            return;
        }
        // Set before the browser opens, so handleRedirect and the failure and success reports find
        // it.
        listener = tokenListener;
        authorize(activity, tokenListener, ClientConfig.instance.clientId, null, ClientConfig.instance.redirectUri);
    }

    /** Makes the chosen stored account current and gives its token to the listener, when there is one. */
    public void fetchToken(ZohoUser user, TokenListener tokenListener) {
        setCurrentUser(user);
        if (tokenListener != null) getToken(tokenListener);
    }

    /**
     * Sign-in through the WeChat app (stand-in): this build has no WeChat SDK, so it reports a general error to the
     * listener, as a device without the WeChat app would.
     */
    public void startSsoLogin(Context context, TokenListener tokenListener) {
        tokenListener.onTokenFetchFailed(AuthError.general_error);
    }

    public void authorize(Context context, TokenListener tokenListener, String clientId, java.util.Map<?, ?> params, String redirectUri) {
        listener = tokenListener;
        // The params map is ignored; urlFor 0 marks sign-in, where launchSignUp passes 1.
        launchAuthFlow(buildAuthUrl(context, clientId, redirectUri), 0, false, buildCnAuthUrl(clientId, redirectUri), null);
    }

    /** Starts the browser sign-in again, on either data centre's page, with extra authorize parameters (the login id to sign in as). */
    public static void startSignIn(Activity activity, java.util.Map<String, String> params) {
        AuthManagerImpl manager = getInstance(activity);
        ClientConfig config = ClientConfig.instance;
        Uri url = Uri.parse(buildAuthUrl(activity, config.clientId, config.redirectUri));
        String cnUrl = buildCnAuthUrl(config.clientId, config.redirectUri);
        // The extra parameters go on both pages; the other data centre's page exists only when
        // cnServerUrl is set.
        manager.launchAuthFlow(addQueryParams(url, params).toString(), 0, false,
                cnUrl != null ? addQueryParams(Uri.parse(cnUrl), params).toString() : null, null);
    }

    /** The authorize page URL for this client. */
    public static String buildAuthUrl(Context context, String clientId, String redirectUri) {
        return buildAuthUrl(ClientConfig.instance.serverUrl, clientId, redirectUri);
    }

    /** The authorize page URL on the other data centre's sign-in server, or null when none is set. */
    static String buildCnAuthUrl(String clientId, String redirectUri) {
        String server = ClientConfig.instance.cnServerUrl;
        return server != null ? buildAuthUrl(server, clientId, redirectUri) : null;
    }

    /** The authorize page URL for this client on the given sign-in server. */
    static String buildAuthUrl(String server, String clientId, String redirectUri) {
        ClientConfig config = ClientConfig.instance;
        HashMap<String, String> params = new HashMap<>();
        params.put("response_type", "code");
        params.put("client_id", clientId);
        params.put("redirect_uri", redirectUri);
        params.put("scope", config.scope);
        params.put("access_type", "offline");
        return addQueryParams(Uri.parse(server + "/oauth/v2/auth"), params).toString();
    }

    /** Opens the URL in ChromeTabActivity, which picks a Custom Tab or the WebView fallback. */
    public void launchAuthFlow(String url, int urlFor, boolean keepState, String cnUrl, Integer color) {
        Intent intent = new Intent(appContext, ChromeTabActivity.class);
        intent.putExtra("com.zoho.accounts.url", url);
        intent.putExtra("com.zoho.accounts.url_for", urlFor);
        if (cnUrl != null) intent.putExtra("cn.zoho.accounts.url", cnUrl);
        if (color != null) intent.putExtra("com.zoho.accounts.color", color.intValue());
        // Needed because the intent starts from the application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public void launchSignUp(Activity activity, TokenListener tokenListener, String signUpUrl, String unused, String cnSignUpUrl) {
        listener = tokenListener;
        ClientConfig config = ClientConfig.instance;
        String url = signUpUrl != null ? signUpUrl : buildAuthUrl(activity, config.clientId, config.redirectUri);
        // Without a custom sign-up page, either data centre's own page is handed on, as authorize does.
        String cnUrl = signUpUrl == null ? buildCnAuthUrl(config.clientId, config.redirectUri) : cnSignUpUrl;
        launchAuthFlow(url, 1, false, cnUrl, null);
    }

    @Override
    public void setSessionFlag(boolean inProgress) {
        signInInProgress = inProgress;
    }

    /** A fresh state for this sign-in; the redirect must bring it back. */
    @Override
    public String getState(Context context, int urlFor) {
        // Each call stores a new state over the old one, so only the redirect of the latest page
        // opened can pass.
        String state = UUID.randomUUID().toString();
        putString(appContext, "login_state", state);
        return state;
    }

    /** Reads the redirect from the activity's intent and exchanges its grant for tokens. */
    @Override
    public void handleRedirect(Activity activity) {
        // The URI is read before finish(); the activity finishes whatever the outcome.
        Uri data = activity.getIntent().getData();
        activity.finish();
        // The tab that opened the page must not report its own closing as a cancel.
        if (activeChromeTab != null) activeChromeTab.shouldHandleResult = false;
        // A redirect without a URI counts as a user cancel.
        if (data == null) {
            notifyTokenFailure(null, AuthError.user_cancelled);
            return;
        }
        String expected = getString(appContext, "login_state");
        // Cleared before the comparison, so a state is good for one redirect only; a repeat of the
        // same redirect fails with invalid_state.
        putString(appContext, "login_state", null);
        if (expected == null || !expected.equals(data.getQueryParameter("state"))) {
            notifyTokenFailure(null, AuthError.invalid_state);
            return;
        }
        String error = data.getQueryParameter("error");
        String code = data.getQueryParameter("code");
        // A server error wins over a code; neither present gives invalid_code.
        if (error != null || code == null) {
            notifyTokenFailure(null, mapError(error != null ? error : AuthError.invalid_code.name()));
            return;
        }
        String accountsServer = data.getQueryParameter("accounts-server");
        // A redirect without accounts-server exchanges the grant on the configured server.
        if (accountsServer == null) accountsServer = ClientConfig.instance.serverUrl;
        ClientConfig config = ClientConfig.instance;
        HashMap<String, String> body = new HashMap<>();
        body.put("grant_type", "authorization_code");
        body.put("client_id", config.getCID());
        body.put("redirect_uri", config.redirectUri);
        body.put("code", code);
        ExchangeTokenJob job = new ExchangeTokenJob(this, getAuthUrl(accountsServer), getHeaders(appContext), body,
                config.scope, null, data.getQueryParameter("location"), null, accountsServer, null);
        // GlobalScope on the IO dispatcher: the exchange must outlive the activity finished above
        // and must not run on the main thread.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, job);
    }

    /** Asks the accounts server of the data centre that the sign-in ran on who owns the new access token. */
    public ApiResponse verifyAccessToken(String accessToken, String location) {
        HashMap<String, String> headers = getHeaders(appContext);
        headers.put("Authorization", "Zoho-oauthtoken " + accessToken);
        ClientConfig config = ClientConfig.instance;
        // The other data centre's server is used only when useCn is on and cnServerUrl is set.
        String server = config.useCn && config.cnServerUrl != null ? config.cnServerUrl : getAccountsUrl(appContext);
        return HttpClient.getInstance(appContext).get(server + "/oauth/user/info", headers);
    }

    /** Stores the verified user and tokens, or reports why the verification failed. */
    public static void completeTokenExchange(ApiResponse response, String email, TokenStoreCallback callback, String domain) {
        // A success counts only with a ZUID in the reply; email and domain are not read here.
        if (response != null && response.success && response.json.has("ZUID")) {
            callback.onVerified(response.json);
        } else {
            // A failed reply gives its own errorCode; a null reply or a success without ZUID gives
            // general_error.
            notifyTokenFailure(null, response != null && !response.success ? response.errorCode : AuthError.general_error);
        }
    }

    /** Reports a failed sign-in to the waiting listener on the main thread. */
    public static void notifyTokenFailure(String zuid, AuthError error) {
        // Copied first so the posted callback reaches the listener that was waiting at this
        // moment.
        TokenListener tokenListener = listener;
        // Static, so it works before any manager exists; it then clears no flag.
        if (shared != null) shared.signInInProgress = false;
        if (tokenListener != null) {
            // A new Handler each time, as the static method cannot reach mainHandler.
            new Handler(Looper.getMainLooper()).post(() -> tokenListener.onTokenFetchFailed(error));
        }
    }

    /** Reports a finished sign-in to the waiting listener on the main thread. */
    public void notifyTokenSuccess(TokenResult result) {
        TokenListener tokenListener = listener;
        signInInProgress = false;
        if (tokenListener != null) {
            mainHandler.post(() -> tokenListener.onTokenFetchComplete(result));
        }
    }

    /** The current user's token: the stored one while valid, else a refreshed one. */
    @Override
    public void getToken(TokenListener tokenListener) {
        // The token is looked up on a background thread; the listener hears on the main thread.
        deliverToken(currentUser, tokenListener);
    }

    /**
     * The device lock was checked for the user (BiometricAuthCallback, BiometricFallbackVerificationActivity):
     * passed, the user's token goes to the waiting listener; otherwise the check's failure does.
     */
    public void onAuthSuccess(ZohoUser user, int status) {
        TokenListener waiting = listener;
        // With no one waiting, the device lock result is dropped.
        if (waiting == null) return;
        if (status != AUTH_SUCCESS) {
            // Any status other than AUTH_SUCCESS counts as a failed check.
            notifyTokenFailure(user.zuid, AuthError.device_lock_authentication_failed);
            return;
        }
        deliverToken(user, waiting);
    }

    private void deliverToken(ZohoUser user, TokenListener tokenListener) {
        // A plain thread, as getToken(user) may refresh the token over the network.
        new Thread(() -> {
            TokenResult result = getToken(user);
            mainHandler.post(() -> {
                // Exactly one of the two callbacks runs, chosen by the result's status.
                if (result.status == AuthError.OK) tokenListener.onTokenFetchComplete(result);
                else tokenListener.onTokenFetchFailed(result.status);
            });
        }).start();
    }

    public TokenResult getToken(ZohoUser user) {
        return tokenManager().getTokenInternal(user, false, false);
    }

    TokenManager tokenManager() {
        synchronized (AuthManagerImpl.class) {
            // Rebuilt when its context differs, following getInstance's replacement of the
            // manager.
            if (TokenManager.instance == null || TokenManager.instance.context != appContext) {
                TokenManager.instance = new TokenManager(appContext);
            }
            return TokenManager.instance;
        }
    }

    /** Revokes the user's refresh token on the server and removes the account here. */
    public void logout(ZohoUser user, LogoutCallback logoutListener) {
        tokenManager().logout(user, logoutListener);
    }

    /** The domain of the app backend's default data centre, as the app's backend URLs give it. */
    private static final String DEFAULT_DC_DOMAIN = ".example";

    /**
     * Points a URL of the app's default data centre (a host under DEFAULT_DC_DOMAIN) at the signed-in
     * account's API domain; any other URL (the sign-in server's, web pages) is returned unchanged.
     */
    @Override
    public String transformUrl(ZohoUser user, String url) {
        if (user == null || url == null) return url;
        Uri original = Uri.parse(url);
        // A suffix test: "api.example" matches, a host that is just "example" does not.
        if (original.getHost() == null || !original.getHost().endsWith(DEFAULT_DC_DOMAIN)) return url;
        AccessToken token = AccountStore.getToken(user.zuid, "AT");
        // No stored access token or no API domain leaves the URL as it is.
        if (token == null || token.apiDomain == null || token.apiDomain.isEmpty()) return url;
        Uri apiDomain = Uri.parse(token.apiDomain);
        return original.buildUpon().scheme(apiDomain.getScheme()).encodedAuthority(apiDomain.getEncodedAuthority()).build().toString();
    }
}
