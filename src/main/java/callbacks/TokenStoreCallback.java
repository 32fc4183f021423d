package callbacks;

import org.json.JSONObject;

import app.sync.AccessToken;
import app.sync.AuthManagerImpl;
import app.sync.TokenResult;
import app.sync.ZohoUser;

/**
 * Stores what a token exchange brought once the server has said whose token it is: the user,
 * the access, refresh and client-secret rows; then the user becomes current and the waiting
 * listener hears of the new token.
 */
public final class TokenStoreCallback {
    public final String dcLocations, refreshToken, baseUrl, zuid, domain;
    public final AuthManagerImpl database;
    public final AccessToken accessToken;
    public String clientSecret;

    public TokenStoreCallback(String dcLocations, AuthManagerImpl database, String refreshToken, AccessToken accessToken, String baseUrl, String zuid, String domain) {
        this.dcLocations = dcLocations;
        this.database = database;
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.baseUrl = baseUrl;
        this.zuid = zuid;
        this.domain = domain;
    }

    public void onVerified(JSONObject info) {
        // The zuid the server reports, not the zuid field, keys every stored row.
        String zuid = info.optString("ZUID");
        // Missing fields become empty strings through optString.
        ZohoUser user = new ZohoUser(zuid, info.optString("Email"), info.optString("Display_Name"), false,
                domain, accessToken.scope, baseUrl, true, null, false, false);
        AuthManagerImpl.tokenStore.saveUser(user);
        // The access token keeps its expiry. The refresh token and client secret are stored with
        // -1.
        AuthManagerImpl.tokenStore.saveToken(accessToken.expiry, zuid, accessToken.scope, "AT", accessToken.token, accessToken.apiDomain);
        AuthManagerImpl.tokenStore.saveToken(-1, zuid, accessToken.scope, "RT", refreshToken, "");
        // The client-secret row is written only if clientSecret was set before onVerified.
        if (clientSecret != null) {
            AuthManagerImpl.tokenStore.saveToken(-1, zuid, "AaaServer.CSec.ALL", "CS", clientSecret, "");
        }
        // The listener hears last, after every row is stored and the user is current.
        database.setCurrentUser(user);
        // The new AccessToken carries the verified zuid.
        database.notifyTokenSuccess(new TokenResult(new AccessToken(accessToken.expiry, accessToken.token, accessToken.scope, "AT", zuid, accessToken.apiDomain)));
    }
}
