/*
 * Lists the SDK's modules, each with a numeric type id and the name of the preferences file that
 * ZennonixFeature.getPreferences opens for it.
 */
package zennonix.core;

public enum Feature {
    ANALYTICS(-1, "", "analytics_settings"),
    CRASH_TRACKER(-1, "", "zennonix_crash_settings"),
    IN_APP_FEEDBACK(-1, "", "feedback_settings"),
    QUARTZ(-1, "", ""),
    IN_APP_UPDATE(3, "appupdate", "zennonixAppUpdateFileName"),
    IN_APP_RATING(1, "rateus", "inAppRatingsSettings"),
    REMOTE_CONFIG(2, "remoteconfig", "rc_settings"),
    CROSS_PROMOTION(7, "lanvitec", ""),
    LOGGER(-1, "", ""),
    PUSH_NOTIFICATION(-1, "", "");

    public final int typeId;
    public final String settingsFileName;

    Feature(int typeId, String str, String str2) {
        this.typeId = typeId;
        // Only the third constructor argument is kept, as the file name given to
        // getSharedPreferences.
        this.settingsFileName = str2;
    }
}
