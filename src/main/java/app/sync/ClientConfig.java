package app.sync;

/**
 * The sign-in client settings, filled by AgentApplication from its resources before the sign-in
 * part starts.
 */
public final class ClientConfig {
    public static final ClientConfig instance = new ClientConfig();
    /**
     * The same object as instance; both names reach one configuration.
     */
    public static final ClientConfig current = instance;

    /**
     * Each field stays null or false until the application fills it.
     */
    public String clientId;
    public String serverUrl;
    /** The sign-in server of the other data centre, which the sign-in tab's switch opens. */
    public String cnServerUrl;
    public String redirectUri;
    public String scope;
    public String email;
    public String mdmToken;
    public boolean useCn;
    /** When set, the profile and photo calls go to this server in place of the account's. */
    public String baseUrlOverride;
    public boolean enforceSameUser;

    public static ClientConfig getInstance() {
        return instance;
    }

    public String getCID() {
        return clientId;
    }

    public String getEmail() {
        return email;
    }

    public boolean getEnforceSameUser() {
        return enforceSameUser;
    }

    /**
     * Returns the whole server URL, scheme included, not a bare domain.
     */
    public String getDefaultDomain() {
        return serverUrl;
    }
}
