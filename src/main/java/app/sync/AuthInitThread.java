package app.sync;

/** Loads the stored account and prepares the token manager off the main thread at start. */
public final class AuthInitThread extends Thread {
    public final AuthManagerImpl authManager;

    public AuthInitThread(AuthManagerImpl authManager) {
        this.authManager = authManager;
    }

    @Override
    public void run() {
        // Uses the manager's own application context, whichever thread started the work.
        authManager.initialize(authManager.appContext);
    }
}
