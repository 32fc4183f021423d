package app.push;

import app.sync.LogoutCallback;
import app.sync.TokenManager;
import app.sync.ZohoUser;

/**
 * Finishes a logout once the server has answered the revoke: the account is cleared here on
 * success, and the caller's listener hears the outcome.
 */
public final class RevokeCallback implements LogoutCallback {
    public final TokenManager tokenManager;
    public final ZohoUser user;
    public final LogoutCallback listener;
    public final int mode;

    public RevokeCallback(TokenManager tokenManager, ZohoUser user, LogoutCallback listener, int mode) {
        this.tokenManager = tokenManager;
        this.user = user;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void onLogoutSuccess() {
        tokenManager.logoutUser(user);
        if (listener != null) listener.onLogoutSuccess();
    }

    @Override
    public void onLogoutFailed() {
        if (listener != null) listener.onLogoutFailed();
    }
}
