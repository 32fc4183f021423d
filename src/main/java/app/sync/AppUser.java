package app.sync;

/** A row of the sign-in part's APPUSER table, as the insert and update binders bind it. */
public final class AppUser {
    /**
     * The String fields map one to one onto the APPUSER text columns.
     */
    public String zuid, email, displayName, location, infoUpdatedTime, currScopes, baseUrl, appLockStatus;
    public String locale, gender, firstName, lastName, timeZone, profileUpdatedTime, locationMeta;
    /**
     * Integer flags; in the table signedIn and status default to 1, and the others to 0.
     */
    public int oneAuthLoggedIn, enhancedVersion, signedIn, status;
    public boolean mfaWithBiometricConfigured, mfaSetupCompleted;
}
