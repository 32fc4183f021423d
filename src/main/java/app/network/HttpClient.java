/*
 * Keeps one OkHttp client and one started Volley queue per application context, and sends form
 * posts and gets to the sign-in server synchronously. Both paths build their headers in toHeaders
 * and end in execute, which turns the answer or the failure into an ApiResponse.
 */
package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import app.sync.AuthError;
import app.sync.ClientConfig;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Blocking calls to the sign-in server over OkHttp, plus the Volley queue that the revoke call
 * goes through. One instance serves the process.
 */
public final class HttpClient {
    private static HttpClient instance;

    public final OkHttpClient client = new OkHttpClient();
    public final RequestQueue requestQueue;

    private final Context appContext;

    private HttpClient(Context context) {
        appContext = context.getApplicationContext();
        // Sign-in answers are never cached.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized HttpClient getInstance(Context context) {
        // The instance is rebuilt on first use or when called with another application context.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            // Stopping the old queue ends its dispatcher threads before it is replaced.
            if (instance != null) instance.requestQueue.stop();
            instance = new HttpClient(context);
        }
        return instance;
    }

    /** Adds the headers every sign-in request carries. */
    public static void prepareHeaders(Map<String, String> headers) {
        // With no MDM token the map is left as it is.
        String mdmToken = ClientConfig.instance.mdmToken;
        if (mdmToken != null) {
            headers.put("X-MDM-Token", mdmToken);
        }
    }

    public static void addCommonHeaders(Map<String, String> headers) {
        prepareHeaders(headers);
    }

    /** Posts params as a form. */
    public ApiResponse post(String url, Map<String, String> params, Map<String, String> headers) {
        // Null params give an empty form, and entries whose value is null are dropped.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) body.add(e.getKey(), e.getValue());
            }
        }
        return execute(new Request.Builder().url(url).headers(toHeaders(headers)).post(body.build()).build());
    }

    public ApiResponse get(String url, Map<String, String> headers) {
        return execute(new Request.Builder().url(url).headers(toHeaders(headers)).get().build());
    }

    private static Headers toHeaders(Map<String, String> headers) {
        // The caller's map is copied, so the added token never changes it. Null values are skipped
        // below.
        HashMap<String, String> all = headers != null ? new HashMap<>(headers) : new HashMap<>();
        prepareHeaders(all);
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getValue() != null) builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    // A body that is not JSON, or a failed connection, ends up as an error response.
    private ApiResponse execute(Request request) {
        ApiResponse result = new ApiResponse();
        // The call blocks until the server answers, so it must run off the main thread.
        // Try-with-resources closes the response.
        try (Response response = client.newCall(request).execute()) {
            result.headers = response.headers();
            // A body that is not JSON throws here and is reported as NETWORK_ERROR. success
            // depends only on reading the body, not on the HTTP status.
            result.json = new JSONObject(response.body().string());
            result.success = true;
            result.errorCode = AuthError.OK;
        } catch (SSLException e) {
            // SSLException is caught ahead of the general catch, so TLS failures get SSL_ERROR.
            result.exception = e;
            result.errorCode = AuthError.SSL_ERROR;
            result.errorCode.exception = e;
        } catch (Exception e) {
            result.exception = e;
            result.errorCode = AuthError.NETWORK_ERROR;
            result.errorCode.exception = e;
        }
        return result;
    }
}
