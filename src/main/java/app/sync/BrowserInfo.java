/*
 * Holds one Custom Tabs browser's package name and whether it is the system default, which only
 * the two-argument constructor marks.
 */
package app.sync;

/** A browser that offers Custom Tabs; equal by package. */
public final class BrowserInfo {
    public final String packageName;
    public final boolean isDefault;

    public BrowserInfo(String packageName) {
        this.packageName = packageName;
        this.isDefault = false;
    }

    /** The system's default browser. */
    public BrowserInfo(String packageName, int unused) {
        this.packageName = packageName;
        this.isDefault = true;
    }

    @Override
    public boolean equals(Object o) {
        // The default flag is ignored here, so a set of these keeps one entry per package.
        return o instanceof BrowserInfo && packageName.equals(((BrowserInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
