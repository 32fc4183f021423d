package app.sync;

import java.util.HashMap;

/** Receives the outcome of a token request made through TokenCallback (kind 2): the auth headers, or the error. */
public interface ChooserCallback {
    void onHeadersReady(HashMap headers);

    /**
     * Gets the AuthError the token request ended with.
     */
    void onTokenError(AuthError error);
}
