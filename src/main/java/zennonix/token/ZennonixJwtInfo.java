/*
 * Holds one JWT record keyed by mapped device id, with its fetch time, an anonymous flag and some
 * mutable extras. Equality, hashing and toString all use only the four constructor values. Records
 * that differ only in extraPayload, pendingRequests or lastUsedTime are therefore equal.
 */
package zennonix.token;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import util.DeviceUtils;

public final class ZennonixJwtInfo {
    public final boolean isAnonymous;
    public String extraPayload;

    public ArrayList pendingRequests;

    public long lastUsedTime;

    public String authToken;
    public long fetchedTimeInMillis;

    public final String mappedDeviceId;

    /**
     * A null device id or token is rejected. extraPayload starts empty, pendingRequests starts as
     * a new empty list, and lastUsedTime starts at 0.
     */
    public ZennonixJwtInfo(String mappedDeviceId, String authToken, long fetchedTimeInMillis, boolean isAnonymous) {
        Intrinsics.checkNotNullParameter(mappedDeviceId, "mappedDeviceId");
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        this.mappedDeviceId = mappedDeviceId;
        this.authToken = authToken;
        this.fetchedTimeInMillis = fetchedTimeInMillis;
        this.isAnonymous = isAnonymous;
        this.extraPayload = "";
        this.pendingRequests = new ArrayList();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ZennonixJwtInfo)) {
            return false;
        }
        ZennonixJwtInfo zennonixJwtInfo = (ZennonixJwtInfo) o;
        if (!Intrinsics.areEqual(this.mappedDeviceId, zennonixJwtInfo.mappedDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.authToken, zennonixJwtInfo.authToken)) {
            return false;
        }
        return this.fetchedTimeInMillis == zennonixJwtInfo.fetchedTimeInMillis && this.isAnonymous == zennonixJwtInfo.isAnonymous;
    }

    /**
     * Uses the 31-multiplier scheme over the same four fields as equals. The long is folded by XOR
     * of its two halves, so a fetchedTimeInMillis of 1 contributes 1. Because authToken and
     * fetchedTimeInMillis are mutable, changing either one changes the hash of a record already
     * stored in a hash-based collection.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.mappedDeviceId.hashCode() * 31;
        int iE = DeviceUtils.addHash(this.authToken, hashCode, 31);
        long j = this.fetchedTimeInMillis;
        int i = (((int) (j ^ (j >>> 32))) + iE) * 31;
        boolean z = this.isAnonymous;
        int i2 = z ? 1 : 0;
        if (i2 != 0) {
            i2 = 1;
        }
        return i + i2;
    }

    @Override
    public final String toString() {
        String str = this.authToken;
        long j = this.fetchedTimeInMillis;
        StringBuilder sbM = DeviceUtils.startBuilder("ZennonixJwtInfo(mappedDeviceId=", this.mappedDeviceId, ", authToken=", str, ", fetchedTimeInMillis=");
        sbM.append(j);
        sbM.append(", isAnonymous=");
        sbM.append(this.isAnonymous);
        sbM.append(")");
        return sbM.toString();
    }
}
