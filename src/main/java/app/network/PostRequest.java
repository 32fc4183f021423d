/*
 * A form POST for the Volley queue that decodes the whole answer body as UTF-8 text and hands it
 * to the success listener.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A Volley form POST whose answer goes to one listener and whose failure goes to errorListener. */
public final class PostRequest extends Request<String> {
    public final Map<String, String> params, headers;
    public final Response.Listener<String> listener;
    public Response.ErrorListener errorListener;

    public PostRequest(String url, Map<String, String> params, Map<String, String> headers, Response.Listener<String> listener) {
        // No error listener goes to the base class. Failures reach the errorListener field
        // instead, which can be set after construction.
        super(Method.POST, url, null);
        this.params = params;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded as UTF-8 whatever charset the server names, and the cache headers
        // are parsed from the response.
        return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // With no errorListener set, a failure is dropped silently.
        if (errorListener != null) errorListener.onErrorResponse(error);
    }
}
