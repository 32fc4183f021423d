package app.database.adapters;

/** A row of the sign-in part's IAMOAuthTokens table, as the insert and delete binders bind it. */
public final class IAMOAuthTokens {
    public String zuid, token, scopes, type, apiDomain, state;
    /**
     * expiry is the only numeric column; every other field is a string.
     */
    public long expiry;
}
