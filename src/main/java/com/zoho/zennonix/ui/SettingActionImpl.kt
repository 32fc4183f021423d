/*
 * Implements SettingAction on top of ServiceLocator storage and preferences. Consent is stored as
 * a numeric code and mapped to TrackingState, module availability comes from which ZennonixFeature
 * modules are registered, and the logs choice is a boolean preference.
 */
package com.zoho.zennonix.ui

import zennonix.core.ZennonixFeature
import zennonix.core.Feature
import app.services.ServiceLocator
import settings.SettingAction
import app.core.TrackingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SettingActionImpl : SettingAction {

    override fun getTrackingState(): TrackingState {
        val type = ServiceLocator.getStorage().getTrackingStatus()
        // Compares the stored code with each TrackingState's code; a code with no match yields
        // UNKNOWN rather than failing.
        return TrackingState.values().find { it.code == type } ?: TrackingState.UNKNOWN
    }

    override fun setTrackingState(trackingState: TrackingState) {
        val storage = ServiceLocator.getStorage()
        // The status is written before the sync is launched, so the sync sees the new code; the
        // launch is not awaited, so this returns before any sync finishes.
        storage.setTrackingStatus(trackingState.code)
        // The new consent is sent to the server through UpdateConsentCoroutine.
        CoroutineScope(Dispatchers.IO).launch { storage.syncDirtyStatus() }
    }

    override fun isCrashTrackerEnabled(): Boolean {
        // A module counts as enabled when ZennonixFeature returns a registered instance for it.
        return ZennonixFeature.getFeature(Feature.CRASH_TRACKER) != null
    }

    override fun isLoggerEnabled(): Boolean {
        return ZennonixFeature.getFeature(Feature.LOGGER) != null
    }

    fun isUsageTrackingEnabled(): Boolean = ServiceLocator.getStorage().isTrackingPaused()

    /**
     * The stored preference only counts when the logger module is there; otherwise this is false
     * whatever was saved.
     */
    override fun isLogsTrackingEnabled(): Boolean {
        return isLoggerEnabled() && ServiceLocator.getPreferences().getBoolean("isLogsTrackingEnabled", false)
    }

    override fun setLogsTrackingEnabled(state: Boolean) {
        // Saved with apply, so the disk write is asynchronous; the saved value is ignored while
        // the logger module is absent.
        ServiceLocator.getPreferences().edit().putBoolean("isLogsTrackingEnabled",state).apply()
    }

    override fun getSdkType(): Int {
        return ZennonixFeature.sdkType
    }

}
