/*
 * Holds one ZennonixUserInfo row. userId, appVersionId and isCurrent are set in the constructor,
 * and the remaining columns are mutable fields that the query callable fills after construction.
 * Equality, hashCode and toString use only those three constructor fields, so two objects that
 * differ in rowId or orgId compare equal.
 */
package app.zennonix.sync;

import kotlin.jvm.internal.Intrinsics;

public final class ZennonixUserInfo {

    public final String userId;
    public final String appVersionId;

    public boolean isCurrent;

    /**
     * 0 means not yet inserted: upsert inserts such an object and stores the returned id here.
     */
    public int rowId;

    public String zennonixUserId;

    public String orgId;

    public String zennonixOrgId;

    public boolean fromOldSdk;

    public boolean isCustomerTracked;

    public String userProperties;
    public ZennonixUserInfo(String userId, String appVersionId, boolean isCurrent) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(appVersionId, "appVersionId");
        this.userId = userId;
        this.appVersionId = appVersionId;
        this.isCurrent = isCurrent;
        this.zennonixUserId = "";
        this.orgId = "";
        this.zennonixOrgId = "";
        // isCustomerTracked defaults to true, while fromOldSdk and rowId keep Java's defaults of
        // false and 0.
        this.isCustomerTracked = true;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ZennonixUserInfo)) {
            return false;
        } else {
            ZennonixUserInfo info = (ZennonixUserInfo)other;
            if (!Intrinsics.areEqual(this.userId, info.userId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.appVersionId, info.appVersionId)) {
                return false;
            } else {
                return this.isCurrent == info.isCurrent;
            }
        }
    }

    public int hashCode() {
        // For example, userId "a" (hash 97) and appVersionId "b" (hash 98) with isCurrent true
        // give (97*31 + 98)*31 + 1 = 96256.
        var result = this.userId.hashCode() * 31;
        result = (result + this.appVersionId.hashCode()) * 31;
        int current = this.isCurrent ? 1 : 0;
        if (current != 0) {
            current = 1;
        }

        return result + current;
    }

    public String toString() {
        return "ZennonixUserInfo(userId=" + this.userId + ", appVersionId=" + this.appVersionId + ", isCurrent=" + this.isCurrent + ")";
    }
}
