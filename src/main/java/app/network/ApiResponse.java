package app.network;

import org.json.JSONObject;

import app.sync.AuthError;
import okhttp3.Headers;

/** One answer of the sign-in server: its JSON body and headers, or the error that stopped it. */
public final class ApiResponse {
    /**
     * True only when a JSON body was parsed; otherwise errorCode and exception tell why it failed.
     */
    public boolean success;
    public JSONObject json;
    public Headers headers;
    public AuthError errorCode;
    public Exception exception;
}
