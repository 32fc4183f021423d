package util;

/** The steps of a data class's hashCode and toString, as ZennonixJwtInfo calls them. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Adds the hash of [value] (0 for null) to [hash] and multiplies by [multiplier]. */
    public static int addHash(String value, int hash, int multiplier) {
        // With hash 1, value "a" (97) and multiplier 31, the result is 3038. Overflow wraps, as
        // hashCode arithmetic expects.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** A builder that starts with the given parts in order. */
    public static StringBuilder startBuilder(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
