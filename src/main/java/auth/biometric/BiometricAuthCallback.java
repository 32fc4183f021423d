/*
 * Relays BiometricPrompt outcomes to a BiometricSession. Framework errors pass through with their
 * own code and message. A rejected attempt becomes an error with code -1 and the device-lock
 * failure description. Success goes to the auth manager stored in the session, together with the
 * user stored beside it.
 */
package auth.biometric;

import app.sync.AuthError;
import app.sync.ZohoUser;
import app.sync.AuthManagerImpl;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.internal.Intrinsics;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    /**
     * The single sink for all three outcomes; the success path also reads its primary and
     * secondary slots at callback time.
     */
    public final BiometricSession session;

    public BiometricAuthCallback(BiometricSession session) {
        this.session = session;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "errString");
        super.onAuthenticationError(errorCode, errString);
        session.onAuthError(errorCode, errString.toString());
    }

    @Override
    public final void onAuthenticationFailed() {
        // Code -1 sends rejected attempts through the same onAuthError path as framework errors,
        // with that code marking them apart.
        super.onAuthenticationFailed();
        String string = AuthError.device_lock_authentication_failed.description;
        Intrinsics.checkNotNullExpressionValue(string, "device_lock_authentication_failed.description");
        session.onAuthError(-1, string);
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        super.onAuthenticationSucceeded(result);
        // The session's primary and secondary slots are expected to hold a AuthManagerImpl and its
        // ZohoUser; other types fail with ClassCastException.
        BiometricSession appState = session;
        ((AuthManagerImpl) appState.primary).onAuthSuccess((ZohoUser) appState.secondary, AuthManagerImpl.AUTH_SUCCESS);
    }
}
