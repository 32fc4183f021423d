package com.zoho.zennonix.ui

import zennonix.core.ZennonixFeature
import zennonix.core.Feature
import app.services.ServiceLocator
import settings.SettingAction
import tracking.TrackingState
import utils.AppticsUtils

internal class SettingActionImpl : SettingAction {

    override fun getTrackingState(): TrackingState {
        val type = ServiceLocator.storage.getSdkType()
        // Stored codes with no matching TrackingState fall back to UNKNOWN instead of throwing.
        return TrackingState.values().find { it.code == type } ?: TrackingState.UNKNOWN
    }

    override fun setTrackingState(trackingState: TrackingState) {
        ServiceLocator.storage.setTrackingState(trackingState.code)
    }

    override fun isCrashTrackerEnabled(): Boolean {
        return AppticsUtils.getFeature(Feature.CRASH_TRACKER) != null
    }

    override fun isLoggerEnabled(): Boolean {
        return AppticsUtils.getFeature(Feature.LOGGER) != null
    }

    fun isUsageTrackingEnabled(): Boolean = ServiceLocator.storage.isUsageTrackingEnabled()

    /**
     * The stored preference only counts when the logger config says logging is on; otherwise this
     * is false whatever was saved.
     */
    override fun isLogsTrackingEnabled(): Boolean {
        val cache = ServiceLocator.dataStore
        return cache.getLoggerConfig().run {
            if (this.isLoggerEnabled()) {
                cache.getPreferences().getBoolean("isLogsTrackingEnabled", false)
            } else {
                false
            }
        }
    }

    override fun setLogsTrackingEnabled(state: Boolean) {
        // apply() writes to disk in the background, so a read right afterwards sees the new value
        // from memory.
        ServiceLocator.dataStore.getPreferences().edit().putBoolean("isLogsTrackingEnabled",state).apply()
    }

    override fun getSdkType(): Int {
        return ZennonixFeature.sdkType
    }

}
