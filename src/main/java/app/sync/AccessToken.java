package app.sync;

/** One stored token row: access (AT), refresh (RT) or client secret (CS). */
public final class AccessToken {
    /**
     * Epoch milliseconds, or -1 for a row that never expires.
     */
    public final long expiry;
    public final String token, scope, type, zuid, apiDomain;

    public AccessToken(long expiry, String token, String scope, String type, String zuid, String apiDomain) {
        this.expiry = expiry;
        this.token = token;
        this.scope = scope;
        this.type = type;
        this.zuid = zuid;
        this.apiDomain = apiDomain;
    }

    public String getToken() {
        return token;
    }

    // Refresh and client-secret rows carry -1 and never expire.
    public boolean isExpired() {
        // An expiry equal to the current time already counts as expired.
        return expiry != -1 && expiry <= System.currentTimeMillis();
    }
}
