package events

/** Custom event names of the main screen, as "name-group" for ZennonixTrackUtil.trackEvent. */
object AnalyticsPresets {
    /**
     * The name comes before the dash and the group after it: mainShown in group main.
     */
    const val SHOWN = "mainShown-main"
}
