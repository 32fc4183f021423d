/*
 * Immutable value object holding device state for feedback: orientation, network status, battery
 * level, an optional edge status, total RAM as text and the session start time. equals, hashCode
 * and toString all cover the same six fields, so two instances are equal only when every field
 * matches. Only totalRam is checked for null at construction, while equals and hashCode both allow
 * a null edgeStatus.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceMetaInfo {
    /**
     * toString shows 1 as PORTRAIT and 2 as LANDSCAPE, and launchFeedback sends orientation - 1,
     * so 1 becomes "0".
     */
    public final int orientation;
    public final int networkStatus;
    public final int batteryLevel;
    public final String edgeStatus;
    public final String totalRam;
    public final long sessionStartTime;

    /**
     * Throws at once if totalRam is null, which lets hashCode call totalRam.hashCode() without a
     * check.
     */
    public DeviceMetaInfo(int orientation, int networkStatus, int batteryLevel, String edgeStatus, String totalRam, long sessionStartTime) {
        Intrinsics.checkNotNullParameter(totalRam, "totalRam");
        this.orientation = orientation;
        this.networkStatus = networkStatus;
        this.batteryLevel = batteryLevel;
        this.edgeStatus = edgeStatus;
        this.totalRam = totalRam;
        this.sessionStartTime = sessionStartTime;
    }

    @Override
    public final boolean equals(Object object) {
        // The same reference returns true without comparing fields; any other type, or null,
        // returns false.
        if (this != object) {
            if (object instanceof DeviceMetaInfo) {
                DeviceMetaInfo info = (DeviceMetaInfo) object;
                // edgeStatus may be null, so it is compared null-safely.
                if (this.orientation == info.orientation && this.networkStatus == info.networkStatus && this.batteryLevel == info.batteryLevel && Intrinsics.areEqual(this.edgeStatus, info.edgeStatus) && Intrinsics.areEqual(this.totalRam, info.totalRam) && this.sessionStartTime == info.sessionStartTime) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded with multiplier 31, and orientation enters as orientation - 1. For
        // example, orientation 1, networkStatus 2 and batteryLevel 50 give ((0*31+2)*31+50)*31 =
        // 3472.
        int i = (((((this.orientation - 1) * 31) + this.networkStatus) * 31) + this.batteryLevel) * 31;
        // A null edgeStatus contributes 0. sessionStartTime is reduced to an int by XOR-ing its
        // high and low 32 bits, and this value is added last without a multiplier.
        return (int) (this.sessionStartTime ^ (this.sessionStartTime >>> 32)) + (((i + (this.edgeStatus == null ? 0 : this.edgeStatus.hashCode())) * 31) + this.totalRam.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IZADeviceMetaInfo(orientation=");
        int i = this.orientation;
        // Any orientation other than 1 or 2 prints the literal text "null".
        sb.append(i != 1 ? i != 2 ? "null" : "LANDSCAPE" : "PORTRAIT");
        sb.append(", networkStatus=");
        sb.append(this.networkStatus);
        sb.append(", batteryLevel=");
        sb.append(this.batteryLevel);
        sb.append(", edgeStatus=");
        sb.append(this.edgeStatus);
        sb.append(", totalRam=");
        sb.append(this.totalRam);
        sb.append(", sessionStartTime=");
        sb.append(this.sessionStartTime);
        sb.append(")");
        return sb.toString();
    }
}
