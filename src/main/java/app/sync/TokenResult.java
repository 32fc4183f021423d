package app.sync;

/** The answer to a token request: a token with its expiry, or an error with its status. */
public final class TokenResult {
    public String token;
    public String accessToken;
    public long expiryTime;
    public String zuid;
    public String apiDomain;
    public AuthError status = AuthError.OK;

    public TokenResult(AccessToken accessToken) {
        // fresh is not stored; the token's own zuid is used.
        this(accessToken, true, accessToken.zuid);
    }

    public TokenResult(AccessToken access, boolean fresh, String zuid) {
        this.token = access.token;
        // token and accessToken hold the same string.
        this.accessToken = access.token;
        this.expiryTime = access.expiry;
        this.apiDomain = access.apiDomain;
        this.zuid = zuid;
    }

    public TokenResult(AuthError error) {
        // An error result has no token and an expiryTime of 0.
        this.status = error;
    }

    /** An error that carries a server token (unc_token, inc_token) for the follow-up flow. */
    public TokenResult(String serverToken, AuthError error, int unused) {
        // accessToken stays null; the server token is only in token.
        this.token = serverToken;
        this.status = error;
    }
}
