package app.sync;

/** Receives the outcome of a token request. */
public abstract class TokenListener {
    public abstract void onTokenFetchComplete(TokenResult token);

    public abstract void onTokenFetchFailed(AuthError error);

    /**
     * fetchToken calls this first, before the outcome.
     */
    public abstract void onTokenFetchInitiated();
}
