package auth.biometric;

import app.sync.AppState;
import app.sync.AuthError;
import app.sync.AuthToken;
import app.sync.AuthManagerImpl;

import androidx.biometric.BiometricPrompt;

import runtime.Intrinsics;

/**
 * Forwards biometric prompt outcomes to the session held in the given state.
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final AppState session;

    public BiometricAuthCallback(AppState session) {
        this.session = session;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "errString");
        super.onAuthenticationError(errorCode, errString);
        // Errors from the prompt keep their platform error code.
        session.onAuthError(errorCode, errString.toString());
    }

    @Override
    public final void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // A rejected attempt has no platform code, so -1 is sent with a fixed description to tell
        // it apart from prompt errors.
        String string = AuthError.device_lock_authentication_failed.description;
        Intrinsics.checkNotNullExpressionValue(string, "device_lock_authentication_failed.description");
        session.onAuthError(-1, string);
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        super.onAuthenticationSucceeded(result);
        // The session's primary and secondary slots are expected to hold a AuthManagerImpl and its
        // AuthToken; other types fail with ClassCastException.
        AppState appState = session;
        ((AuthManagerImpl) appState.primary).onAuthSuccess((AuthToken) appState.secondary, AuthManagerImpl.AUTH_SUCCESS);
    }
}
