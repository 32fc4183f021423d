package app.core

/**
 * The consent codes stored as deviceTrackingStatus. Usage tracking is on for 1, 2, 4 and 5, crash
 * tracking for 1, 3, 4 and 6 (DeviceTrackingManager.isTrackingPaused / isTrackingActive); 4-6 are
 * the same choices without PII. -2 means no choice has been saved yet.
 */
enum class TrackingState(val code: Int) {
    USAGE_AND_CRASH_TRACKING_WITH_PII(1),
    ONLY_USAGE_TRACKING_WITH_PII(2),
    ONLY_CRASH_TRACKING_WITH_PII(3),
    USAGE_AND_CRASH_TRACKING_WITHOUT_PII(4),
    ONLY_USAGE_TRACKING_WITHOUT_PII(5),
    ONLY_CRASH_TRACKING_WITHOUT_PII(6),
    /**
     * -1 is a saved choice that turns off both kinds of tracking; the unsaved state is -2.
     */
    NO_TRACKING(-1),
    UNKNOWN(-2)
}
