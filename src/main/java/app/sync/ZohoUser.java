package app.sync;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

/**
 * Parcelable account. equals compares by zuid only, and the parcel carries only part of the
 * fields: flags, token values, dcDomain, times and dcLocations are not written. The profile and
 * photo calls stand in ZohoUserProfile.
 */
public final class ZohoUser implements Parcelable
{
    public static final Parcelable.Creator<ZohoUser> CREATOR = new AccountCreator();
    public boolean isSsoAccount;
    public boolean primaryFlag;
    public boolean secondaryFlag;
    public String accessTokenValue;
    public String currScopes;
    public String timeZone, gender, locale, firstName, lastName, dcDomain, profileUpdatedTime, displayName, zuid, email, location, accountsBaseUrl, appLockStatus;
    public byte[] photoBytes;
    public boolean shouldUpdateProfile; // Whether the profile details are refreshed from the profile API

    public JSONArray dcLocations;
    public TokenResult tokenResponse;

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // The write order is the read order in CREATOR; adding, removing or reordering a field
        // here must be matched there.
        dest.writeString(this.email);
        dest.writeString(this.location);
        dest.writeString(this.zuid);
        dest.writeString(this.displayName);
        dest.writeString(this.currScopes);
        dest.writeString(this.accountsBaseUrl);
        dest.writeByteArray(photoBytes);
        dest.writeByte(this.isSsoAccount ? (byte) 1 : 0);
        dest.writeString(this.locale);
        dest.writeString(this.gender);
        dest.writeString(this.firstName);
        dest.writeString(this.timeZone);
        dest.writeString(this.lastName);
        dest.writeString(this.appLockStatus);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public final int describeContents()
    {
        return 0;
    }

    public ZohoUser(String zuid, String email, String displayName, boolean isSSOAccount, String location, String currScopes, String accountURL, boolean shouldUpdateProfile, String appLockStatus, boolean primaryFlag, boolean secondaryFlag)
    {
        // This constructor starts profile fields as empty strings rather than null, so later
        // equals and concatenation on them do not throw.
        dcLocations = null;
        this.dcDomain = "";
        this.profileUpdatedTime = "";
        this.timeZone = "";
        this.locale = "";
        this.gender = "";
        this.firstName = "";
        this.lastName = "";
        this.accessTokenValue = "";
        tokenResponse = null;
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.isSsoAccount = isSSOAccount;
        this.location = location;
        this.currScopes = currScopes;
        this.accountsBaseUrl = accountURL;
        this.shouldUpdateProfile = shouldUpdateProfile;
        this.appLockStatus = appLockStatus;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
    }
    public ZohoUser(String zuid, String email, String displayName, boolean isSSOAccount, String location, String currScopes, String accountURL, boolean shouldUpdateProfile, String locale, String gender, String firstName, String lastName, String timeZone, String dcDomain, String profileUpdatedTime, String appLockStatus, boolean primaryFlag, boolean secondaryFlag, String accessTokenValue)
    {
        dcLocations = null;
        tokenResponse = null;
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.isSsoAccount = isSSOAccount;
        this.location = location;
        this.currScopes = currScopes;
        this.accountsBaseUrl = accountURL;
        this.shouldUpdateProfile = shouldUpdateProfile;
        this.gender = gender;
        this.locale = locale;
        this.timeZone = timeZone;
        this.firstName = firstName;
        this.lastName = lastName;
        this.dcDomain = dcDomain;
        this.profileUpdatedTime = profileUpdatedTime;
        this.appLockStatus = appLockStatus;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.accessTokenValue = accessTokenValue;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object o)
    {
        // The cast throws ClassCastException for a non-ZohoUser argument; a null argument gives
        // false.
        ZohoUser user = (ZohoUser) o;
        return (user != null) && (this.zuid.equals(user.zuid));
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
        return "email='" + email + "'\n" +
                ", location='" + location + "'\n" +
                ", zuid='" + zuid + "'\n" +
                ", displayName='" + displayName + "'\n" +
                ", currScopes='" + currScopes + "'\n" +
                ", accountsBaseURL='" + accountsBaseUrl + "'\n" +
                ", isSSOAccount='" + isSsoAccount + "'\n" +
                ", locale='" + locale + "'\n" +
                ", gender='" + gender + "'\n" +
                ", firstName='" + firstName + "'\n" +
                ", timeZone='" + timeZone + "'\n" +
                ", lastName='" + lastName + "'" +
                ", appLockStatus='" + appLockStatus + "'"
                ;
    }

    public ZohoUser() {}
}
