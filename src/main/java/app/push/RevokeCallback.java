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
    /** As the manage-accounts screen's holder: the current zuid, the AuthManager and the screen. */
    public final Object first, second, third;

    /**
     * This is the logout form; onLogoutSuccess uses both tokenManager and user.
     */
    public RevokeCallback(TokenManager tokenManager, ZohoUser user, LogoutCallback listener, int mode) {
        this.tokenManager = tokenManager;
        this.user = user;
        this.listener = listener;
        this.mode = mode;
        this.first = this.second = this.third = null;
    }

    /**
     * This is the manage-accounts form: the logout fields stay null, and only first, second and
     * third hold values.
     */
    public RevokeCallback(android.app.Activity activity, String currentUserId, app.sync.AuthManager authManager) {
        this.tokenManager = null;
        this.user = null;
        this.listener = null;
        this.mode = 0;
        this.first = currentUserId;
        this.second = authManager;
        this.third = activity;
    }

    @Override
    public void onLogoutSuccess() {
        // The account is cleared before the listener hears of the success.
        tokenManager.logoutUser(user);
        if (listener != null) listener.onLogoutSuccess();
    }

    @Override
    public void onLogoutFailed() {
        if (listener != null) listener.onLogoutFailed();
    }
}
