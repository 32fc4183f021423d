/*
 * Posts a token request and, on success, builds an access token, stores any device id and
 * data-center list the server sends, and passes the tokens to a TokenStoreCallback after the new
 * access token is verified. Failures are reported per account through
 * AuthManagerImpl.notifyTokenFailure, keyed by zuid. All request data and account identifiers live
 * in the constructor's fields, and create copies them into a fresh instance for each run.
 * invokeSuspend runs from start to finish in one pass without suspending. On the main thread
 * verification is launched as a VerifyTokenJob on the IO dispatcher; off it, verifyAccessToken and
 * completeTokenExchange run inline.
 */
package app.sync;

import android.content.Context;
import android.util.Base64;

import com.zoho.accounts.zohoaccounts.DeviceIDHelper;

import java.util.HashMap;

import callbacks.TokenStoreCallback;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiResponse;
import app.network.HttpClient;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/* Coroutine that posts a token request and stores the returned tokens, or reports the error for the account. */
public final class ExchangeTokenJob extends SuspendLambda implements Function2<CoroutineScope, Continuation, Object> {

    /**
     * Values passed unchanged to the request, the stored token and the callback; zuid also keys
     * every failure report.
     */
    public final String url, scope, email, domain, zuid, baseUrl;
    public final HashMap<String, String> headers, body;
    public final AuthManagerImpl database;

    public ExchangeTokenJob(AuthManagerImpl accountDatabase, String accUrl, HashMap<String, String> httpHeaders, HashMap<String, String> requestBody, String scopes, String postEmail, String accDomain, String accId, String dcUrl, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.database = accountDatabase;
        this.url = accUrl;
        this.headers = httpHeaders;
        this.body = requestBody;
        this.scope = scopes;
        this.email = postEmail;
        this.domain = accDomain;
        this.zuid = accId;
        this.baseUrl = dcUrl;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // Builds a new job with the same captured fields and the given continuation; the scope
        // argument is not used.
        return new ExchangeTokenJob(this.database, this.url, this.headers, this.body, this.scope, this.email, this.domain, this.zuid, this.baseUrl, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        // Runs the body on the fresh copy made by create, passing Unit as the initial result.
        return ((ExchangeTokenJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Boolean bool2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure; on a first start it is Unit.
        ResultKt.throwOnFailure(obj);
        AuthManagerImpl database = this.database;
        Context mAppContext = database.appContext;
        HttpClient builder = HttpClient.getInstance(mAppContext);
        ApiResponse networkResponse = null;
        // Only a non-null client issues the POST; the body and header maps are sent as given.
        if (builder != null) {
            String url = this.url;
            HashMap<String, String> requestHeaders = this.headers;
            HashMap<String, String> requestBody = this.body;
            networkResponse = builder.post(url, requestBody, requestHeaders);
        }
        if (networkResponse != null) {
            bool2 = Boolean.valueOf(networkResponse.success);
        } else {
            bool2 = null;
        }
        String zuid = this.zuid;
        // A success flag selects the token-parsing path; otherwise the error code the HTTP layer
        // set on the response is reported.
        if (bool2.booleanValue()) {
            JSONObject bodyResponse = networkResponse.json;
            // Both tokens must be present; a successful response lacking either is treated as an
            // error named by its error field.
            if (bodyResponse.has("access_token") && bodyResponse.has("refresh_token")) {
                String ssoRefreshToken = bodyResponse.optString("refresh_token");
                String newTokenDC = bodyResponse.optString("api_domain");
                String newTokenValue = bodyResponse.optString("access_token");
                // expires_in is in seconds.
                long newTokenTimestamp = System.currentTimeMillis() + bodyResponse.optLong("expires_in") * 1000L;
                String scope = this.scope;
                // The token carries the expiry computed above, for example expires_in 3600 gives
                // now plus 3,600,000 ms, together with the requested scope and api_domain, which
                // optString turns into an empty string when absent.
                AccessToken iamAccessTokenEntry = new AccessToken(newTokenTimestamp, newTokenValue, scope, "AT", "", newTokenDC);
                // A server device id is stored only when none is stored yet, so an existing id is
                // never replaced.
                if (bodyResponse.has("deviceId") && DeviceIDHelper.getDeviceId(mAppContext) == null) {
                    DeviceIDHelper.setDeviceId(mAppContext, bodyResponse.optString("deviceId"));
                }
                String bodyJSON = null;
                Headers headerFields = networkResponse.headers;
                // dc_locations in the body wins; otherwise X-Location-Meta, when sent, is Base64
                // decoded as UTF-8 JSON.
                if (bodyResponse.has("dc_locations")) {
                    JSONArray json = bodyResponse.optJSONArray("dc_locations");
                    if (json != null) {
                        bodyJSON = json.toString();
                    }
                } else if (headerFields != null && headerFields.get("X-Location-Meta") != null) {
                    // Flag 0 is Base64.DEFAULT.
                    byte[] decode = Base64.decode(headerFields.get("X-Location-Meta"), 0);
                    bodyJSON = new String(decode, Charsets.UTF_8);
                }
                String baseUrl = this.baseUrl;
                String domain = this.domain;
                // bodyJSON stays null when neither the body nor the header supplied locations.
                TokenStoreCallback callback = new TokenStoreCallback(bodyJSON, database, ssoRefreshToken, iamAccessTokenEntry, baseUrl, zuid, domain);
                // The null fallback leaves clientSecret null, not empty, when the field is absent.
                callback.clientSecret = bodyResponse.optString("client_secret", null);
                // Verification and completion use the same token, domain, email and callback on
                // either path; only the thread they run on differs.
                boolean isMainThread = AuthManager.isMainThread();
                String email = this.email;
                if (isMainThread) {
                    VerifyTokenJob job = new VerifyTokenJob(database, newTokenValue, domain, email, callback, null, 0);
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, job);
                } else {
                    AuthManagerImpl.completeTokenExchange(database.verifyAccessToken(newTokenValue, domain), email, callback, domain);
                }
            } else {
                // An empty error name is looked up when the body has no error field.
                String useCurlFlag = "";
                if (bodyResponse.has("error")) {
                    useCurlFlag = bodyResponse.optString("error");
                }
                AuthError iamErrorCodes = AuthManager.getErrorCode(useCurlFlag);
                AuthManagerImpl.notifyTokenFailure(zuid, iamErrorCodes);
            }
        } else {
            AuthError iamErrorCodes2 = networkResponse.errorCode;
            AuthManagerImpl.notifyTokenFailure(zuid, iamErrorCodes2);
        }
        return Unit.INSTANCE;
    }
}
