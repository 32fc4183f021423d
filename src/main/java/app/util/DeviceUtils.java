package app.util;

/** Names of WorkManager's raw NetworkType codes, for error messages. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String networkTypeName(int networkType) {
        String[] names = {"NOT_REQUIRED", "CONNECTED", "UNMETERED", "NOT_ROAMING", "METERED", "TEMPORARILY_UNMETERED"};
        // Codes are 1-based: 1 gives NOT_REQUIRED and 6 gives TEMPORARILY_UNMETERED. Any other
        // code gives the string "null".
        return networkType >= 1 && networkType <= names.length ? names[networkType - 1] : "null";
    }
}
