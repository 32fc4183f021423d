package app.sync;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in part as the app sees it: one shared AuthManagerImpl, reached through
 * {@link #getInstance}, {@link #from} or {@link #instance}, and the helpers its classes share.
 */
public abstract class AuthManager {

    /** Hands out the shared manager. */
    public static final class Provider {
        public AuthManager get(Context context) {
            // Every path returns the same shared AuthManagerImpl.
            return AuthManagerImpl.getInstance(context);
        }

        public AuthManager getAuthManager(Context context) {
            return get(context);
        }

        public void initialize(Context context) {
            AuthManagerImpl.getInstance(context).initialize(context);
        }
    }

    public static final Provider instance = new Provider();
    public static final Provider accountStore = instance;

    public static AuthManager getInstance(Context context) {
        return AuthManagerImpl.getInstance(context);
    }

    public static AuthManager from(Context context) {
        return getInstance(context);
    }

    public abstract ZohoUser getCurrentUser();

    public abstract void setCurrentUser(ZohoUser user);

    public abstract void fetchToken(Activity activity, TokenListener listener);

    public abstract void getToken(TokenListener listener);

    public void fetchToken(TokenListener listener) {
        getToken(listener);
    }

    public abstract void handleRedirect(Activity activity);

    public abstract void setSessionFlag(boolean inProgress);

    public abstract String getState(Context context, int urlFor);

    /** Maps an app URL to the signed-in account's data centre. */
    public abstract String transformUrl(ZohoUser user, String url);

    public String transformUrl(String url) {
        return transformUrl(getCurrentUser(), url);
    }

    public String signUrl(String url) {
        return transformUrl(url);
    }

    /** True when a user is signed in and the stored access token has run out. */
    public static boolean isTokenExpired(Activity activity) {
        ZohoUser user = getInstance(activity).getCurrentUser();
        // With no signed-in user this reports not expired. A missing access token counts as
        // expired.
        if (user == null) return false;
        AccessToken token = AccountStore.getToken(user.zuid, "AT");
        return token == null || token.isExpired();
    }

    /**
     * Revokes the current user's tokens and signs them out, then runs onDone. A revoke that the
     * server refuses still clears the account here, so that a new sign-in can start.
     */
    public static void revokeWithCallback(Activity activity, Runnable onDone) {
        AuthManagerImpl manager = (AuthManagerImpl) getInstance(activity);
        ZohoUser user = manager.getCurrentUser();
        // onDone runs exactly once on every path: with no user, after a successful logout, or
        // after the local logout that follows a failed one.
        if (user == null) {
            onDone.run();
            return;
        }
        manager.logout(user, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                onDone.run();
            }

            @Override
            public void onLogoutFailed() {
                manager.tokenManager().logoutUser(user);
                onDone.run();
            }
        });
    }

    public static void logException(Exception e) {
        android.util.Log.w("AuthManager", e);
    }

    /** Brings back the stored account as current when there is none (after one is removed). */
    public void refreshSession() {
        AuthManagerImpl impl = (AuthManagerImpl) this;
        impl.initialize(impl.appContext);
    }

    /** Reloads the accounts after one is added: the current one stays, or the first stored one becomes current. */
    public static void refreshAccounts(Context context) {
        AuthManagerImpl.getInstance(context).refreshSession();
    }

    /** WeChat sign-in registers the WeChat SDK first; this build has no WeChat SDK (README), so nothing needs it. */
    public static boolean needsPreparation(Context context) {
        return false;
    }

    /** Runs [then] once the WeChat SDK is registered; with none in this build it runs at once. */
    public static void prepare(Context context, Runnable then) {
        then.run();
    }

    /** An account whose token failed signs in again in the browser. */
    public void handleTokenFailure(ZohoUser user, TokenResult failed, TokenListener listener) {
        AuthManagerImpl impl = (AuthManagerImpl) this;
        // The user and the failed result are not used. A null listener becomes a no-op, so
        // authorize always has one to report to.
        impl.authorize(impl.appContext, listener != null ? listener : new NoOpTokenListener(), ClientConfig.instance.clientId, null, ClientConfig.instance.redirectUri);
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null here and reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("iamoauth", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context) {
        return preferences(context);
    }

    public static String getString(Context context, String key) {
        // The preferences are read through the shared manager's application context, so the
        // caller's context does not matter.
        return preferences(AuthManagerImpl.getInstance(context).appContext).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /** Clears a stored flag. */
    public static void setFlag(Context context, String key) {
        // The key is removed rather than set to false, so a read with a default returns that
        // default.
        preferences(context).edit().remove(key).apply();
    }

    public static HashMap<String, String> getHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Client-Id", ClientConfig.instance.getCID());
        return headers;
    }

    public static HashMap<String, String> getDefaultHeaders(Context context) {
        return getHeaders(context);
    }

    public static HashMap<String, String> getRequestHeaders(Context context) {
        HashMap<String, String> headers = getHeaders(context);
        // The MDM header is added only when a token is configured.
        if (ClientConfig.instance.mdmToken != null) headers.put("X-MDM-Token", ClientConfig.instance.mdmToken);
        return headers;
    }

    public static String getAccountsUrl(Context context) {
        return ClientConfig.instance.serverUrl;
    }

    public static String getAccountsBaseUrl(Context context, ZohoUser user) {
        // The user's own accounts server wins. Without a user or base URL, the configured one is
        // used.
        return user != null && user.accountsBaseUrl != null ? user.accountsBaseUrl : getAccountsUrl(context);
    }

    /** The token endpoint of the given accounts server, or of the configured one. */
    public static String getAuthUrl(String accountsBaseUrl) {
        // A null or empty base falls back to the configured server. For example, base B gives
        // "B/oauth/v2/token".
        return (accountsBaseUrl != null && !accountsBaseUrl.isEmpty() ? accountsBaseUrl : ClientConfig.instance.serverUrl) + "/oauth/v2/token";
    }

    public static Uri addQueryParams(Uri uri, Map<String, String> params) {
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // appendQueryParameter adds to the existing query and never replaces a parameter of
            // the same name.
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    public static Uri appendState(Uri uri, Map<String, String> params) {
        return addQueryParams(uri, params);
    }

    public static Uri appendQueryParameters(Uri uri, Map<String, String> params) {
        return addQueryParams(uri, params);
    }

    /** The error that the server names, or general_error with the name as its description. */
    public static AuthError mapError(String error) {
        for (AuthError value : AuthError.values()) {
            // The match is exact and case-sensitive. "no_user" maps to no_user, while "NO_USER"
            // maps to general_error.
            if (value.name().equals(error)) return value;
        }
        AuthError general = AuthError.general_error;
        // This sets the description on the shared general_error constant, so it replaces what an
        // earlier failure left there.
        general.description = error;
        return general;
    }

    public static AuthError parseError(String error) {
        return mapError(error);
    }

    public static AuthError getErrorCode(String error) {
        return mapError(error);
    }

    public static AuthError createError(String message) {
        AuthError error = AuthError.general_error;
        error.description = message;
        // The cause carries the same message, so code reading either cause or description sees it.
        error.cause = new Throwable(message);
        return error;
    }

    public static AuthError mapException(Exception e) {
        // Every exception maps to NETWORK_ERROR, whatever its type.
        AuthError error = AuthError.NETWORK_ERROR;
        error.exception = e;
        return error;
    }

    /** No system (SSO) account is used by this app. */
    public static Account getAccount(Context context, ZohoUser user) {
        return null;
    }

    public static boolean isMigrated(Context context) {
        return false;
    }
}
