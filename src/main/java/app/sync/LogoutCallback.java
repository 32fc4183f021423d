/*
 * Receives a logout's outcome, with one method for success and one for failure.
 */
package app.sync;

public interface LogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed();
}
