package shared

/** Custom event names of the settings screen, as "name-group" for ZennonixTrackUtil.trackEvent. */
object TrackEvents {
    /**
     * The name comes before the dash and the group after it: event settingsScreen in group
     * settings.
     */
    const val settingsScreen = "settingsScreen-settings"
}
