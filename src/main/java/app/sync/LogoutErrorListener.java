/*
 * Forwards any Volley error to onLogoutFailed without its details. With a null listener the error
 * is dropped.
 */
package app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LogoutErrorListener implements Response.ErrorListener {

    public final LogoutCallback listener;

    public LogoutErrorListener(LogoutCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(listener != null)
            listener.onLogoutFailed();
    }
}
