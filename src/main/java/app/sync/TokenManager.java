/*
 * Obtains, caches, refreshes and revokes OAuth access tokens for signed-in users, and clears their
 * stored session on logout. getTokenInternal is the entry point: it returns a cached token when
 * needsRefresh says it is usable, and otherwise, under syncLock, calls fetchTokenFromServer for
 * single-sign-on accounts or refreshAccessToken for the rest. fetchTokenFromServer first checks
 * that this app's signing certificates match those of a fixed single-sign-on package. Both methods
 * then post a refresh-token grant, cache and persist the new token, and turn server error strings
 * into AuthError results. The static accountStore and tokenCache are shared by all instances, and
 * this class touches tokenCache only inside static synchronized methods or blocks on
 * TokenManager.class. logout revokes the refresh token over the network for normal accounts, while
 * the clear methods drop stored and cached tokens locally.
 */
package app.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.zoho.accounts.zohoaccounts.DeviceIDHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.coroutines.CoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceUtils;
import app.network.ApiResponse;
import app.network.HttpClient;
import app.network.PostRequest;
import app.push.RevokeCallback;

/**
 * Acts as a coroutine scope whose context is stateHolder plus the IO dispatcher, so coroutines
 * started in it run on IO threads.
 */
public final class TokenManager implements CoroutineScope {
    /**
     * A SupervisorJob lets one failing child coroutine fail without cancelling its siblings or
     * this job.
     */
    public final kotlinx.coroutines.CompletableJob stateHolder = SupervisorKt.SupervisorJob(null);

    /**
     * When null, the token lookups below return null and the store writes and removals are
     * skipped, even though the calls themselves go through static AccountStore methods.
     */
    public static AccountStore accountStore;
    public static TokenManager instance;
    public final Context context;
    /**
     * Monitor for the second needsRefresh check in getTokenInternal, so threads that queued behind
     * a fetch see the token it cached instead of starting their own fetch.
     */
    public final Object syncLock;
    /**
     * Held across the network call in fetchTokenFromServer and refreshAccessToken and released on
     * each return path those methods take; catch blocks test isHeldByCurrentThread because
     * unlocking a lock this thread does not hold throws IllegalMonitorStateException.
     */
    public final ReentrantLock lock;
    /**
     * Maps a user's zuid to the last access token cached for it; it stays null until the first
     * cacheToken call creates it.
     */
    public static HashMap<String, AccessToken> tokenCache;

    @Override
    public CoroutineContext getCoroutineContext() {
        return stateHolder.plus(Dispatchers.getIO());
    }

    public TokenManager(Context context) {
        this.syncLock = new Object();
        this.context = context;
        this.lock = new ReentrantLock();
    }

    /**
     * Returns the cached token when it is present and not expired. Otherwise it loads the "AT"
     * token from the store, caches it and returns it. When nothing is found it throws
     * NullPointerException, which needsRefresh catches to mean there is no usable token.
     */
    public static synchronized AccessToken getCachedToken(String zuid) {
        if (tokenCache != null && tokenCache.containsKey(zuid)) {
            AccessToken cached = Objects.requireNonNull(tokenCache.get(zuid));
            // An expired entry is not removed here; it is overwritten when a stored token is
            // loaded and cached below.
            if (!cached.isExpired()) {
                return Objects.requireNonNull(tokenCache.get(zuid));
            }
        }
        try {
            // Example: cache empty and store holds a token, so it is cached and returned; store
            // empty or accountStore null, so requireNonNull throws and control falls to the final
            // lookup.
            AccessToken token = accountStore != null ? AccountStore.getToken(zuid, "AT") : null;
            Objects.requireNonNull(token);
            cacheToken(zuid, token);
            AccessToken cached = tokenCache.get(zuid);
            return Objects.requireNonNull(cached);
        } catch (NullPointerException e) {
            // fall back to the stored token without caching it
        }
        // With no stored token this throws to the caller.
        return Objects.requireNonNull(accountStore != null ? AccountStore.getToken(zuid, "AT") : null);
    }

    // true when the cached token can be used as it is
    public static boolean needsRefresh(ZohoUser userData, boolean forceRefresh) {
        // Returns false when no token can be found, when an SSO account's scopes differ from the
        // token's, when forceRefresh is set, or when the token has expired. Example: a valid
        // cached token with forceRefresh true gives false, so the caller fetches a new one.
        AccessToken cached;
        try {
            cached = getCachedToken(userData.zuid);
        } catch (NullPointerException e) {
            return false;
        }

        // The scope strings must be exactly equal; Objects.equals treats two nulls as a match.
        if (userData.isSsoAccount && !Objects.equals(userData.currScopes, cached.scope))
            return false;

        return !(forceRefresh || cached.isExpired());
    }

    /**
     * Sends a GET to the introspect endpoint with the token both as a query parameter and in the
     * Authorization header; returns null when no HttpClient is available.
     */
    public static ApiResponse introspectToken(Context mContext, String authToken, ZohoUser userData) {
        HashMap<String, String> headers = AuthManager.getHeaders(mContext);
        headers.put("Authorization", "Zoho-oauthtoken " + authToken);

        HashMap<String, String> params = new HashMap<>();
        params.put("token", authToken);
        params.put("token_type_hint", "access_token");
        ApiResponse serverResponse = null;
        HttpClient httpClient = HttpClient.getInstance(mContext);
        if (httpClient != null) {
            String accountsURL;

            // The user's own accounts base URL wins; AuthManager's default is used only when the
            // user has none.
            if (userData.accountsBaseUrl != null) {
                accountsURL = userData.accountsBaseUrl;
            } else {
                accountsURL = AuthManager.getAccountsUrl(mContext);
            }

            serverResponse = httpClient.get(AuthManager.addQueryParams(Uri.parse(accountsURL + "/oauth/v2/introspect"), params).toString(), headers);
        }
        return serverResponse;
    }

    /**
     * Creates the map lazily; put replaces any earlier token for the same zuid. The class-level
     * lock is the same monitor that the synchronized blocks in the clear methods use.
     */
    public static synchronized void cacheToken(String zuid, AccessToken token) {
        if (tokenCache == null) {
            tokenCache = new HashMap<>();
        }
        tokenCache.put(zuid, token);

    }

    /**
     * Builds a JSON object of device model, display name, app version, kit version and, when
     * known, the device id, and sends it as one deviceDetails query parameter on a GET to the
     * device-modify endpoint. Returns null when no HttpClient is available.
     */
    public static ApiResponse updateDeviceDetails(Context context, String authToken, ZohoUser userData) {
        HashMap<String, String> headers = AuthManager.getHeaders(context);
        headers.put("Authorization", "Zoho-oauthtoken " + authToken);

        HashMap<String, String> params = new HashMap<>();

        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;
        String deviceName = DeviceUtils.getDeviceName(deviceModel ,deviceBrand);
        JSONObject deviceDetails = new JSONObject();
        try {
            // The version lookup runs before any put, so a NameNotFoundException leaves
            // deviceDetails empty and "{}" is sent.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            deviceDetails.put("deviceModel", deviceModel);
            deviceDetails.put("deviceName", deviceName);
            deviceDetails.put("app_version", versionName);
            deviceDetails.put("ssokit_version", "6.4.1");
            // The device id field is added only when a non-null id is stored.
            if(DeviceIDHelper.getDeviceId(context) != null) {
                deviceDetails.put("deviceId", DeviceIDHelper.getDeviceId(context));
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {

        }
        // The JSON is serialised to a string because the request carries it as a URL query value,
        // not as a body.
        params.put("deviceDetails", deviceDetails.toString());

        ApiResponse serverResponse = null;
        HttpClient httpClient = HttpClient.getInstance(context);
        if (httpClient != null) {
            String accountsURL;

            // Same base URL choice as introspectToken: the user's URL first, otherwise the
            // configured default.
            if (userData.accountsBaseUrl != null) {
                accountsURL = userData.accountsBaseUrl;
            } else {
                accountsURL = AuthManager.getAccountsUrl(context);
            }

            serverResponse = httpClient.get(AuthManager.addQueryParams(Uri.parse(accountsURL + "/oauth/device/modify?"), params).toString(), headers);
        }
        return serverResponse;
    }

    /**
     * Clears a session only on this device, with no network call: it removes the user's stored
     * records, drops the cached token, and clears the current user when it is the same account.
     */
    public void clearUserSession(ZohoUser currentUser) {

        if (accountStore != null) {
            AccountStore.removeUser(currentUser.zuid);

        }
        String uzid = currentUser != null ? currentUser.zuid : null;
        // Uses the same monitor as cacheToken and getCachedToken, so the removal cannot interleave
        // with a concurrent cache read or write.
        synchronized (TokenManager.class) {
            if (tokenCache != null && tokenCache.containsKey(uzid))
                if (tokenCache != null) {
                    tokenCache.remove(uzid);
                }
        }
        // Runs after the cache entry is gone, so a reader that sees no current user also finds no
        // cached token for this zuid.
        clearCurrentUserIfMatch(currentUser);
        AuthManager.setFlag(context, "rooted_device_access_approved");
    }

    /**
     * Does everything clearUserSession does and also blanks this app's auth token for the account
     * in the platform AccountManager.
     */
    public void clearSsoSession(ZohoUser currentUser) {

        if (accountStore != null) {
            AccountStore.removeUser(currentUser.zuid);
        }
        String uzid = currentUser != null ? currentUser.zuid : null;
        synchronized (TokenManager.class) {
            if (tokenCache != null && tokenCache.containsKey(uzid))
                if (tokenCache != null) {
                    tokenCache.remove(uzid);
                }
        }
        clearCurrentUserIfMatch(currentUser);
        AccountManager acm = AccountManager.get(context);
        Account ssoAccount = AuthManager.getAccount(context, currentUser);
        if (ssoAccount != null) {
            // The token type is this app's package name; writing "" overwrites the value the
            // AccountManager holds for that type.
            acm.setAuthToken(ssoAccount, context.getPackageName(), "");
        }
        AuthManager.setFlag(context, "rooted_device_access_approved");
    }

    /**
     * A local logout only; unlike logout, it never contacts the server to revoke the refresh
     * token.
     */
    public void logoutUser(ZohoUser currentUser) {
        if (currentUser.isSsoAccount) {
            clearSsoSession(currentUser);
        } else {
            clearUserSession(currentUser);
        }
    }

    /**
     * Fetches the token from the server.
     *
     * @param userData      The current user data.
     * @param _scope        The scope for the token.
     * @param forceFetch    Whether to force fetch the token.
     * @param hasChangedCid Whether the client ID has changed.
     * @return The TokenResult containing the access token or error.
     */
    public TokenResult fetchTokenFromServer(ZohoUser userData, String _scope, boolean forceFetch, boolean hasChangedCid, String clientId) {
        // The lock is taken before the signature check, so each early return below must release
        // it.
        lock.lock();

        PackageManager pm = context.getPackageManager();
        // Stays false unless a shared signature is found; a missing package lands in the catch and
        // also leaves it false.
        boolean trustedApp = false;

        try {
            // Below API 28, Arrays.equals requires both signature arrays to have the same length,
            // order and elements.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Signature[] sentSignatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                Signature[] ssoSignatures = pm.getPackageInfo("com.zoho.accounts.oneauth", PackageManager.GET_SIGNATURES).signatures;

                trustedApp = Arrays.equals(sentSignatures, ssoSignatures);
            } else {
                final PackageInfo senderPackageInfo =
                        pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);

                final PackageInfo referencePackageInfo =
                        pm.getPackageInfo("com.zoho.accounts.oneauth", PackageManager.GET_SIGNING_CERTIFICATES);

                SigningInfo referenceSigningInfo = referencePackageInfo.signingInfo;
                SigningInfo senderSigningInfo = senderPackageInfo.signingInfo;

                // If either SigningInfo is null, no comparison runs and the app counts as
                // untrusted.
                if (referenceSigningInfo != null && senderSigningInfo != null) {
                    // API version >= 28
                    Signature[] referenceSignatures = senderSigningInfo.getApkContentsSigners();
                    Signature[] sentSignatures = referenceSigningInfo.getApkContentsSigners();

                    // Membership uses Signature.equals, so one signer common to both packages is
                    // enough to set trustedApp.
                    Set<Signature> set = new HashSet<>(Arrays.asList(referenceSignatures));
                    for (Signature sig : sentSignatures) {
                        if (set.contains(sig)) {
                            trustedApp = true;
                            break;
                        }
                    }

                    // The fallback checks whether any current signer of the other package appears
                    // in this app's signing certificate history.
                    if (!trustedApp) {
                        // Check signing certificate history
                        final Signature[] referenceHistory = senderPackageInfo.signingInfo.getSigningCertificateHistory();
                        final Signature[] senderHistory = referencePackageInfo.signingInfo.getApkContentsSigners();
                        Set<Signature> historySet = new HashSet<>(Arrays.asList(referenceHistory));
                        for (Signature sig : senderHistory) {
                            if (historySet.contains(sig)) {
                                trustedApp = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // SSO App not found means not trusted.
        }

        // Returns app_signature_failed, with a cause carrying its message, and releases the lock
        // first.
        if (!trustedApp) {
            AuthError tokenError = AuthError.app_signature_failed;
            tokenError.cause = new Throwable(tokenError.getMessage());
            lock.unlock();
            return new TokenResult(tokenError);
        }
        AuthManagerImpl accountDatabase = AuthManagerImpl.getInstance(context);
        String zuid = userData.zuid;

        // With no stored refresh token, control skips to the end, where the user's tokens are
        // deleted and an error is returned.
        AccessToken refreshToken = accountDatabase.getRefreshToken(zuid);
        String token = refreshToken != null ? refreshToken.token : null;

        if (token != null) {

            // Checked again after the lock is taken: a thread that refreshed while this one waited
            // has cached a usable token, which is returned instead of fetching again.
            if (needsRefresh(userData, forceFetch)) {

                AccessToken cachedToken = getCachedToken(zuid);
                TokenResult result = new TokenResult(cachedToken, false, zuid);
                lock.unlock();
                return result;
            }

            HashMap<String, String> headers = AuthManager.getHeaders(context);
            // The X-Client-Id header is sent only when the caller says the client id has not
            // changed.
            if (!hasChangedCid) {
                headers.put("X-Client-Id", ClientConfig.getInstance().getCID());
            }
            headers.put("x_mobileapp_migrated_s2", "true");


            HashMap<String, String> params = new HashMap<>();
            params.put("client_id", clientId);
            params.put("grant_type", "refresh_token");
            String client_secret = accountDatabase.getClientSecret(zuid);

            params.put("client_secret", client_secret);
            params.put("refresh_token", token);
            params.put("scope", _scope);

            // mzuid is added only for a non-empty zuid.
            if (userData.zuid != null && userData.zuid.length() > 0) {
                params.put("mzuid", userData.zuid);
            }
            try {
                ApiResponse serverResponse = null;
                HttpClient httpClient = HttpClient.getInstance(context);
                if (httpClient != null) {

                    serverResponse = httpClient.post(AuthManager.getAuthUrl(userData.accountsBaseUrl), params, headers);
                }
                // With no HttpClient this throws, and the catch at the end maps the exception via
                // mapException and releases the lock.
                Objects.requireNonNull(serverResponse);
                if (serverResponse.success) {
                    JSONObject json = serverResponse.json;
                    if (json.has("access_token")) {
                        String apiKey = json.optString("access_token");
                        // expires_in is in seconds.
                        long expiresAt = System.currentTimeMillis() + json.optLong("expires_in") * 1000L;
                        String apiDomain = json.optString("api_domain");

                        // The token is cached under the requested scope, then persisted. If
                        // tokenStore is null, the next line throws after the cache is already
                        // updated.
                        cacheToken(zuid, new AccessToken(expiresAt, apiKey, _scope, "AT", userData.zuid, apiDomain));

                        Objects.requireNonNull(AuthManagerImpl.tokenStore).saveToken(expiresAt, userData.zuid, _scope, "AT", apiKey, apiDomain);

                        if (json.has("deviceId")) {
                            // Save Device Id if none is stored yet
                            if (DeviceIDHelper.getDeviceId(context) == null) {
                                DeviceIDHelper.setDeviceId(context, json.optString("deviceId"));
                            }
                        }
                        lock.unlock();
                        return new TokenResult(new AccessToken(expiresAt, apiKey, _scope, "AT", userData.zuid, apiDomain));
                    } else {
                        // A response with neither access_token nor error is treated as
                        // NETWORK_ERROR.
                        String error = json.has("error") ? json.optString("error") : AuthError.NETWORK_ERROR.name();
                        // invalid_mobile_code logs the user out locally, then falls through to the
                        // generic error mapping below.
                        if (error.equals(AuthError.invalid_mobile_code.name())) {
                            logoutUser(userData);
                        }
                        // For unconfirmed_user and inactive_refreshtoken, the server-issued
                        // unc_token or inc_token is returned together with the mapped error, so
                        // the caller can continue the flow.
                        if (error.equals(AuthError.unconfirmed_user.name())) {
                            String uncToken = json.optString("unc_token");
                            lock.unlock();
                            return new TokenResult(uncToken, AuthManager.mapError(error), 0);
                        } else if (error.equals(AuthError.inactive_refreshtoken.name())) {
                            String incToken = json.optString("inc_token");
                            lock.unlock();
                            return new TokenResult(incToken, AuthManager.mapError(error), 0);
                        }
                        AuthError authError = AuthManager.mapError(error);
                        authError.cause = new Throwable(error);
                        lock.unlock();
                        return new TokenResult(authError);
                    }
                } else {
                    // For a failed request, the server's error code is returned with the response
                    // exception attached; a null code gives a TokenResult built from null.
                    AuthError error = serverResponse.errorCode;
                    if (error != null) {
                        error.exception = serverResponse.exception;
                    }
                    lock.unlock();
                    return new TokenResult(error);
                }
            } catch (Exception e) {
                lock.unlock();
                return new TokenResult(AuthManager.mapException(e));
            }
        } else {
            // The user's tokens are deleted before the error is returned.
            accountDatabase.deleteToken(userData, null);
            lock.unlock();
            return new TokenResult(AuthManager.createError("No refresh token available in DB - refreshAccessToken"));
        }
    }

    /**
     * Posts the refresh grant once per stored "CS" client secret until one returns an
     * access_token. On that success it deletes the user's tokens and saves a fresh "AT", the old
     * refresh token as "RT" and the working secret as "CS". Example: three secrets where the
     * second works gives two posts. If every secret fails, the user's tokens are deleted and an
     * invalid_client_secret error is returned.
     */
    public TokenResult retryWithClientSecrets(String zuid, HashMap<String, String> params, HashMap<String, String> headers) {
        AuthManagerImpl accountDatabase = AuthManagerImpl.getInstance(context);
        AccessToken refreshToken = accountDatabase.getRefreshToken(zuid);
        List<AccessToken> clientSecrets;
        if (accountStore != null) {
            clientSecrets = new ArrayList<>();
            clientSecrets.addAll(AccountStore.getTokens(zuid, "CS"));
        } else {
            clientSecrets = null;
        }

        // The loop runs only when more than one secret is stored; with one or none, control goes
        // straight to the token deletion below.
        if (clientSecrets != null && clientSecrets.size() > 1) {
            for (AccessToken clientSecret : clientSecrets) {
                // The caller's params map is changed in place and keeps the last secret tried.
                params.put("client_secret", clientSecret.getToken());

                ApiResponse serverResponse = null;
                HttpClient httpClient = HttpClient.getInstance(context);
                if (httpClient != null) {
                    ZohoUser zohoUser = AuthManagerImpl.getUser(zuid);

                    String urlNextgen = zohoUser != null ? zohoUser.accountsBaseUrl : null;
                    serverResponse = httpClient.post(AuthManager.getAuthUrl(urlNextgen), params, headers);
                }
                // A missing HttpClient throws NullPointerException out of this method to the
                // caller.
                Objects.requireNonNull(serverResponse);
                // A failed response, or one without access_token, moves on to the next secret.
                if (serverResponse.success) {
                    JSONObject json = serverResponse.json;
                    if (json.has("access_token")) {
                        String apiDomain = json.optString("api_domain");
                        if (accountStore != null) {
                            // Deletion comes before the saves, so if getUser returns null the next
                            // line throws with the old tokens already gone.
                            AccountStore.deleteTokens(zuid);
                        }
                        ZohoUser tokenOwner = AuthManagerImpl.getUser(zuid);
                        Objects.requireNonNull(tokenOwner);
                        Objects.requireNonNull(AuthManagerImpl.tokenStore).saveToken(System.currentTimeMillis() + json.optLong("expires_in") * 1000L, zuid, tokenOwner.currScopes, "AT", serverResponse.json.optString("access_token"), apiDomain);
                        // The refresh token and the client secret are saved with -1 as their
                        // expiry.
                        Objects.requireNonNull(AuthManagerImpl.tokenStore).saveToken(-1, zuid, tokenOwner.currScopes, "RT", refreshToken != null ? refreshToken.token : null, "");
                        Objects.requireNonNull(AuthManagerImpl.tokenStore).saveToken(-1, zuid, "AaaServer.CSec.ALL", "CS", clientSecret.token, "");

                        ZohoUser user = AuthManagerImpl.getUser(zuid);
                        AccessToken response = new AccessToken(
                                System.currentTimeMillis() + serverResponse.json.optLong("expires_in") * 1000L,
                                serverResponse.json.optString("access_token"),
                                user != null ? user.currScopes : null,
                                "AT",
                                zuid,
                                apiDomain);
                        return new TokenResult(response);
                    }
                }
            }
        }
        // The tokens are deleted for the user with the zuid passed in.
        ZohoUser tokenOwner = AuthManagerImpl.getUser(zuid);
        if (tokenOwner != null) {
            accountDatabase.deleteToken(tokenOwner, null);
        }
        AuthError authError = AuthManager.createError("No refresh token available in DB - invalid_client_secret");
        return new TokenResult(authError);
    }

    /**
     * Fetches the token for the given user data.
     *
     * @param userData      The current user data.
     * @param fetchedManual Whether the token was fetched manually.
     * @param hasChangedCid Whether the client ID has changed.
     * @return The TokenResult containing the access token or error.
     */
    public TokenResult getTokenInternal(ZohoUser userData, boolean fetchedManual, boolean hasChangedCid) {
        if (userData != null) {
            ClientConfig instance = ClientConfig.getInstance();
            String cloneCheckEmail = instance.getEmail();
            String userEmail = userData.email;
            boolean isCloneCheckEnabled = instance.getEnforceSameUser();

            // With enforceSameUser on, a configured email that differs from the user's, ignoring
            // case, logs the user out through logout, which includes revocation. A null user email
            // counts as different.
            if (isCloneCheckEnabled && cloneCheckEmail != null && !cloneCheckEmail.equalsIgnoreCase(userEmail)) {
                this.logout(userData, null);
                return new TokenResult(AuthError.UNAUTHORISED_USER);
            }
            // For SSO accounts, the client id comes from the AccountManager token stored under
            // "client_id". A missing account is tolerated only once AuthManager.isMigrated reports
            // true.
            if (userData.isSsoAccount) {
                String clientId = null;
                Account account = AuthManager.getAccount(context, userData);
                AccountManager accountManager = AccountManager.get(context);

                if (account == null) {
                    if (!AuthManager.isMigrated(context)) {
                        logoutUser(userData);
                        return new TokenResult(AuthManager.createError("No ssoAccount available in account manager or email mismatch - internalGetToken"));
                    }
                } else {
                    clientId = accountManager.peekAuthToken(account, "client_id");
                }

                // A null or blank client id falls back to the fixed default string.
                if (clientId == null || StringsKt.isBlank(clientId)) {
                    clientId = "YOUR_CLIENT_ID";
                }

                TokenResult tk;
                // This is a double-checked pattern: the fast path returns a usable cached token
                // without locking, and the check repeated inside syncLock keeps threads that
                // waited from fetching again.
                if (needsRefresh(userData, fetchedManual)) {
                    AccessToken cachedToken = getCachedToken(userData.zuid);
                    tk = new TokenResult(cachedToken, false, userData.zuid);
                } else {

                    synchronized (syncLock) {
                        if (!needsRefresh(userData, fetchedManual)) {

                            // fetchTokenFromServer also takes lock, so a fetch holds both syncLock
                            // and lock.
                            return fetchTokenFromServer(userData, userData.currScopes, fetchedManual, hasChangedCid, clientId);
                        } else {
                            AccessToken cachedToken = getCachedToken(userData.zuid);
                            tk = new TokenResult(cachedToken, false, userData.zuid);
                        }
                    }

                }
                return tk;
            }

            // Non-SSO accounts follow the same pattern, calling refreshAccessToken.
            if (needsRefresh(userData, fetchedManual)) {
                AccessToken cachedToken = getCachedToken(userData.zuid);
                return new TokenResult(cachedToken, false, userData.zuid);
            } else {

                synchronized (syncLock) {
                    if (!needsRefresh(userData, fetchedManual)) {
                        return refreshAccessToken(userData, fetchedManual);
                    } else {
                        AccessToken cachedToken = getCachedToken(userData.zuid);
                        return new TokenResult(cachedToken, false, userData.zuid);
                    }
                }

            }
        } else {
            // With no user, an error result is returned without touching the cache or the store.
            return new TokenResult(AuthManager.createError("No userData available in currentUser - internalGetToken"));
        }
    }

    /**
     * Refreshes the access token.
     *
     * @param userData      The current user data.
     * @param fetchedManual Whether the token was fetched manually.
     * @return The TokenResult containing the access token or error.
     */
    public TokenResult refreshAccessToken(ZohoUser userData, boolean fetchedManual) {
        AuthManagerImpl accountDatabase = AuthManagerImpl.getInstance(context);
        String zuid = userData.zuid;

        // The refresh token is read before the lock; the lock is taken only when a token exists.
        AccessToken refreshToken = accountDatabase.getRefreshToken(zuid);
        String token = refreshToken != null ? refreshToken.token : null;

        if (token != null) {
            lock.lock();

            // Re-checked under the lock so a token cached by a concurrent refresh is reused.
            if (needsRefresh(userData, fetchedManual)) {
                AccessToken cachedToken = getCachedToken(zuid);
                TokenResult result = new TokenResult(cachedToken, false, zuid);
                lock.unlock();
                return result;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("client_id", ClientConfig.getInstance().getCID());
            String client_secret = accountDatabase.getClientSecret(zuid);
            // An empty secret becomes null and yields a "No client secret" error.
            client_secret = client_secret.length() > 0 ? client_secret : null;

            if (client_secret == null) {
                lock.unlock();
                return new TokenResult(AuthManager.createError("No client secret available in DB - refreshAccessToken"));
            }

            params.put("client_secret", client_secret);
            params.put("refresh_token", token);
            params.put("grant_type", "refresh_token");
            params.put("mzuid", zuid);
            // The x_mobileapp_migrated parameter is always sent; the x_mobileapp_migrated_s2
            // header is added only when AuthManager reports migration.
            params.put("x_mobileapp_migrated", "YES");

            HashMap<String, String> headers = AuthManager.getHeaders(context);

            AuthManagerImpl.getInstance(context);
            if (AuthManager.isMigrated(context)) {
                headers.put("x_mobileapp_migrated_s2", "true");
            }
            try {
                HttpClient httpClient = HttpClient.getInstance(context);
                ApiResponse resp = (httpClient != null) ? httpClient.post(AuthManager.getAuthUrl(userData.accountsBaseUrl), params, headers) : null;
                Objects.requireNonNull(resp);
                if (resp.success) {
                    JSONObject json = resp.json;
                    if (json.has("access_token")) {
                        String apiKey = json.optString("access_token");
                        long expiresAt = System.currentTimeMillis() + json.optLong("expires_in") * 1000L;
                        String apiDomain = json.optString("api_domain");

                        // Unlike fetchTokenFromServer, the token is cached under the user's
                        // current scopes, not a requested scope.
                        cacheToken(zuid, new AccessToken(expiresAt, apiKey, userData.currScopes, "AT", userData.zuid, apiDomain));

                        if (accountStore != null) {
                            // The token is persisted only when accountStore exists, so without it
                            // the token lives in tokenCache alone.
                            accountStore.saveAccessToken(userData.zuid, json.optString("access_token"), expiresAt, apiDomain);
                        }
                        if (json.has("deviceId")) {
                            // Save Device Id if none is stored yet
                            if (DeviceIDHelper.getDeviceId(context) == null) {
                                DeviceIDHelper.setDeviceId(context, json.optString("deviceId"));
                            }
                        }
                        lock.unlock();
                        return new TokenResult(new AccessToken(expiresAt, apiKey, userData.currScopes, "AT", userData.zuid, apiDomain));
                    } else {
                        String error = json.has("error") ? json.optString("error") : AuthError.NETWORK_ERROR.name();
                        if (error.equals(AuthError.invalid_mobile_code.name())) {
                            logoutUser(userData);
                        }
                        if (error.equals(AuthError.unconfirmed_user.name())) {
                            lock.unlock();
                            String uncToken = json.optString("unc_token");
                            return new TokenResult(uncToken, AuthManager.mapError(error), 0);
                        } else if (AuthError.inactive_refreshtoken.name().equals(error)) {

                            String incToken = json.optString("inc_token");
                            lock.unlock();
                            return new TokenResult(incToken, AuthManager.mapError(error), 0);
                        } else if (error.equals(AuthError.UNAUTHORISED_DEVICE.name())) {
                            logout(userData, null);
                            lock.unlock();
                            return new TokenResult(AuthError.UNAUTHORISED_USER);
                        } else if (error.equals(AuthError.invalid_client_secret.name())) {
                            lock.unlock();
                            return retryWithClientSecrets(zuid, params, headers);
                        } else {
                            AuthError authError = AuthManager.mapError(error);
                            authError.cause = new Throwable(error);
                            lock.unlock();
                            return new TokenResult(authError);
                        }
                    }
                } else {
                    // For a failed request, the server's error code is returned with the response
                    // exception attached.
                    AuthError error = resp.errorCode;
                    error.exception = resp.exception;
                    lock.unlock();
                    return new TokenResult(error);
                }

            } catch (SQLiteException ex) {
                if (lock.isHeldByCurrentThread()) lock.unlock();
                return retryWithClientSecrets(zuid, params, headers);
            } catch (Exception e) {

                // Any other exception becomes NETWORK_ERROR, with the exception set as its cause.
                AuthError error = AuthError.NETWORK_ERROR;
                error.cause = e;
                if (lock.isHeldByCurrentThread()) lock.unlock();
                return new TokenResult(error);
            }
        } else {
            // With no refresh token the lock is never taken, so there is nothing to release.
            accountDatabase.deleteToken(userData, null);
            return new TokenResult(AuthManager.createError("No refresh token available in DB - refreshAccessToken"));
        }
    }

    /**
     * Clears the current user when its zuid equals the given user's; Objects.equals makes two null
     * zuids count as a match. userData must be non-null only when a current user exists.
     */
    public void clearCurrentUserIfMatch(ZohoUser userData) {
        AuthManagerImpl accountDatabase = AuthManagerImpl.getInstance(context);
        AuthManagerImpl.getInstance(context);
        if (AuthManagerImpl.currentUser != null) {
            String zuid = Objects.requireNonNull(userData).zuid;

            AuthManagerImpl.getInstance(context);
            String currentUserZUID = AuthManagerImpl.currentUser != null ? AuthManagerImpl.currentUser.zuid : null;

            if (Objects.equals(zuid, currentUserZUID)) {
                accountDatabase.setCurrentUser(null);
            }
        }
    }

    /**
     * Logs out the given user.
     *
     * @param userData       The user data to log out.
     * @param logoutListener The listener to notify on final logout success.
     */
    public void logout(ZohoUser userData, LogoutCallback logoutListener) {
        // For normal accounts, revokes the stored refresh token and leaves the outcome to
        // RevokeCallback, which receives this manager, the user and the listener. SSO accounts are
        // cleared at once and the listener is told of success right away.
        AuthManagerImpl accountDatabase = AuthManagerImpl.getInstance(context);

        if (!userData.isSsoAccount) {

            AccessToken refreshToken = accountDatabase.getRefreshToken(userData.zuid);
            String token = refreshToken != null ? refreshToken.token : null;

            String baseAccountsUrl = userData.accountsBaseUrl;
            RevokeCallback callback = new RevokeCallback(this, userData, logoutListener, 2);
            revokeToken(baseAccountsUrl, token, callback);

        } else {  //SSO_USER
            clearSsoSession(userData);
            if (logoutListener != null) {
                logoutListener.onLogoutSuccess();
            }
        }
    }

    /**
     * Revokes the given refresh token.
     *
     * @param baseAccountsUrl The base accounts URL.
     * @param token           The refresh token to revoke.
     * @param callback        The callback to notify on revoke success/error.
     */
    public void revokeToken(String baseAccountsUrl, String token, RevokeCallback callback) {

        // With no refresh token, nothing is sent and the callback reports success at once.
        if (token != null) {
            // Posts the token as a form parameter to the accounts base URL's revoke endpoint.
            final String apiUrl = Uri.parse(baseAccountsUrl + "/oauth/v2/token/revoke").toString();

            HashMap<String, String> userParams = new HashMap<>();
            userParams.put("token", token);

            Context context = this.context;
            HttpClient httpClient = HttpClient.getInstance(context);
            // A missing HttpClient throws to the caller before any request is built.
            Objects.requireNonNull(httpClient);
            HashMap<String, String> headers = AuthManager.getHeaders(context);

            // Errors reach the callback through LogoutErrorListener, and success calls
            // callback.onLogoutSuccess, so the callback sees the outcome either way.
            LogoutErrorListener logoutErrorListener = new LogoutErrorListener(callback);

            Response.Listener<String> revokeSuccessListener = response -> callback.onLogoutSuccess();

            HttpClient.prepareHeaders(headers);
            RequestQueue requestQueue = httpClient.requestQueue;
            // With no request queue, nothing is sent and the callback is not called.
            if (requestQueue != null) {
                PostRequest request = new PostRequest(apiUrl, userParams, headers, revokeSuccessListener);
                request.errorListener = logoutErrorListener;
                // Volley runs the request asynchronously, so revokeToken returns before the
                // outcome is known.
                requestQueue.add(request);
            }
        } else {
            callback.onLogoutSuccess();
        }
    }
}
