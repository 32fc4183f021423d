/*
 * Holds one promoted app's package name, display name, description, icon URL and id, plus a
 * mutable installed flag, with equals, hashCode and toString covering all six fields.
 */
package app.lanvitec;

public final class ZennonixAppInfo {
    public final String appIconUrl;
    public final long lanviTecId;
    public final String description;
    /**
     * Starts false and is the only mutable field; since equals and hashCode read it, changing it
     * alters the hash, so it must not change while the object is a key in a hash-based collection.
     */
    public boolean isAppInstalled;
    public final String name;
    public final String packageName;

    public ZennonixAppInfo(String packageName, String name, String description, String appIconUrl, long lanviTecId) {
        this.packageName = packageName;
        this.name = name;
        this.description = description;
        this.appIconUrl = appIconUrl;
        this.lanviTecId = lanviTecId;
        this.isAppInstalled = false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ZennonixAppInfo)) {
            return false;
        }
        ZennonixAppInfo zennonixAppInfo = (ZennonixAppInfo) obj;
        // Calls String.equals on each text field, so packageName, name, description and appIconUrl
        // must all be non-null.
        return this.packageName.equals(zennonixAppInfo.packageName) && this.name.equals(zennonixAppInfo.name) && this.description.equals(zennonixAppInfo.description) && this.appIconUrl.equals(zennonixAppInfo.appIconUrl) && this.lanviTecId == zennonixAppInfo.lanviTecId && this.isAppInstalled == zennonixAppInfo.isAppInstalled;
    }

    public final int hashCode() {
        int hashCode = (((((this.packageName.hashCode() * 31) + this.name.hashCode()) * 31 + this.description.hashCode()) * 31) + this.appIconUrl.hashCode()) * 31;
        long id = this.lanviTecId;
        // The long id is folded into an int by XOR of its two halves: 0x100000005 gives 5 ^ 1 = 4.
        return ((hashCode + ((int) (id ^ (id >>> 32)))) * 31) + (this.isAppInstalled ? 1 : 0);
    }

    public final String toString() {
        boolean installed = this.isAppInstalled;
        StringBuilder builder = new StringBuilder("ZennonixAppInfo(packageName=").append(this.packageName).append(", name=").append(this.name).append(", description=");
        builder.append(this.description).append(", appIconUrl=").append(this.appIconUrl).append(", lanviTecId=");
        builder.append(this.lanviTecId);
        builder.append(", isAppInstalled=");
        builder.append(installed);
        builder.append(")");
        return builder.toString();
    }
}
