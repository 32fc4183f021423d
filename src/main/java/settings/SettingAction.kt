package settings

import app.core.TrackingState

/**
 * What the analytics settings screen reads and changes: the tracking consent and the logs choice.
 */
interface SettingAction {
    fun getTrackingState(): TrackingState
    fun setTrackingState(trackingState: TrackingState)
    fun isCrashTrackerEnabled(): Boolean
    fun isLoggerEnabled(): Boolean
    fun isLogsTrackingEnabled(): Boolean
    /**
     * Only the tracking state and the logs choice can be changed. The crash and logger flags are
     * read-only here.
     */
    fun setLogsTrackingEnabled(state: Boolean)
    fun getSdkType(): Int
}
