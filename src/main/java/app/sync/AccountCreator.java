/*
 * Rebuilds a user record from a Parcel for the Parcelable machinery. createFromParcel gives every
 * field a default first, then reads fourteen values back in a fixed order, and newArray supplies
 * the typed array that the framework fills.
 */
package app.sync;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ZohoUser user = new ZohoUser();
        // Fields not read below keep these defaults: dcLocations and tokenResponse stay null,
        // dcDomain, profileUpdatedTime and accessTokenValue stay empty, and both flags stay false.
        user.dcLocations = null;
        user.dcDomain = "";
        user.profileUpdatedTime = "";
        user.timeZone = "";
        user.locale = "";
        user.gender = "";
        user.firstName = "";
        user.lastName = "";
        user.accessTokenValue = "";
        user.appLockStatus = "0";
        user.primaryFlag = false;
        user.secondaryFlag = false;
        user.tokenResponse = null;
        // Reads must follow the exact order and types the writer used. Swapping any two, such as
        // timeZone and lastName, silently mixes up the values.
        user.email = parcel.readString();
        user.location = parcel.readString();
        user.zuid = parcel.readString();
        user.displayName = parcel.readString();
        user.currScopes = parcel.readString();
        user.accountsBaseUrl = parcel.readString();
        user.photoBytes = parcel.createByteArray();
        // Any nonzero byte counts as true.
        user.isSsoAccount = parcel.readByte() != 0;
        user.locale = parcel.readString();
        user.gender = parcel.readString();
        user.firstName = parcel.readString();
        user.timeZone = parcel.readString();
        user.lastName = parcel.readString();
        user.appLockStatus = parcel.readString();
        return user;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ZohoUser[size];
    }
}
