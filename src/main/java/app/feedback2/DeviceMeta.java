/*
 * Immutable value holding four strings: orientation, screen name, type and source. Equality,
 * hashing and the text form all cover exactly these four fields.
 */
package app.feedback2;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceMeta {
    public final String orientation;
    public final String screenName;
    public final String type;
    public final String source;

    public DeviceMeta(String orientation, String screenName, String type, String source) {
        this.orientation = orientation;
        this.screenName = screenName;
        this.type = type;
        this.source = source;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceMeta)) {
            return false;
        }
        DeviceMeta deviceMeta = (DeviceMeta) other;
        return Intrinsics.areEqual(this.orientation, deviceMeta.orientation) && Intrinsics.areEqual(this.screenName, deviceMeta.screenName) && Intrinsics.areEqual(this.type, deviceMeta.type) && Intrinsics.areEqual(this.source, deviceMeta.source);
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, i.e. ((orientation*31 +
        // screenName)*31 + type)*31 + source, so objects that equals treats as equal get equal
        // hashes.
        return this.source.hashCode() + (this.type.hashCode() + (this.screenName.hashCode() + this.orientation.hashCode() * 31) * 31) * 31;
    }

    public String toString() {
        return "DeviceMeta(orientation=" + this.orientation + ", screenName=" + this.screenName + ", type=" + this.type + ", source=" + this.source + ")";
    }
}
