package app.sync;

/**
 * Outcome codes of the sign-in part. The detail fields are shared by every holder of a value, so
 * the last failure that sets them wins.
 */
public enum AuthError {
    OK,
    NETWORK_ERROR,
    SSL_ERROR,
    general_error,
    user_cancelled,
    user_change_dc,
    user_feedback,
    chrome_tab_dismissed,
    activity_closing,
    invalid_state,
    invalid_code,
    invalid_mobile_code,
    unconfirmed_user,
    inactive_refreshtoken,
    invalid_client_secret,
    UNAUTHORISED_DEVICE,
    UNAUTHORISED_USER,
    no_user,
    app_signature_failed,
    /** The biometric prompt rejected an attempt (BiometricAuthCallback reads its fixed description). */
    device_lock_authentication_failed("Device lock authentication failed"),
    /** The biometric prompt or its fallback ended with an error. */
    authorization_failed;

    /**
     * These belong to the enum constant itself, so every holder of a value sees the same cause,
     * exception and description.
     */
    public Throwable cause;
    public Exception exception;
    public String description;

    AuthError() {
    }

    AuthError(String description) {
        this.description = description;
    }

    /**
     * Without a description the name is used. For example, no_user gives "no_user".
     */
    public String getMessage() {
        return description != null ? description : name();
    }
}
