/*
 * Splits the single stored TrackingState into separate crash, usage and PII flags and section
 * visibilities for the settings screen. It folds those flags back into one TrackingState when the
 * user changes any of them. init reads the state through SettingAction and fills the LiveData; the
 * activity then edits the flags and calls applyTrackingState, which recombines and saves them and
 * recomputes the usage and logs sections. Here piiEnabled true always pairs with a WITH_PII state.
 */
package com.zoho.zennonix.ui

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import settings.SettingAction
import app.core.TrackingState
import app.core.TrackingState.NO_TRACKING
import app.core.TrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII
import app.core.TrackingState.ONLY_CRASH_TRACKING_WITH_PII
import app.core.TrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII
import app.core.TrackingState.ONLY_USAGE_TRACKING_WITH_PII
import app.core.TrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
import app.core.TrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII

internal class SettingViewModel(private val settingAction: SettingAction): ViewModel() {

    /**
     * Switch values observed and edited by the activity; piiEnabled true selects a WITH_PII state.
     */
    val crashTrackingEnabled = MutableLiveData<Boolean>()
    val usageTrackingEnabled = MutableLiveData<Boolean>()
    val piiEnabled = MutableLiveData<Boolean>()
    val logsTrackingEnabled= MutableLiveData<Boolean>()

    /**
     * Each holds View.VISIBLE or View.GONE, ready for the activity to assign to a Group.
     */
    val crashSectionVisibility = MutableLiveData<Int>()
    val logsSectionVisibility = MutableLiveData<Int>()
    val usageSectionVisibility = MutableLiveData<Int>()

    init {

        // Set before the when so crashTrackingEnabled has a value even for UNKNOWN; every other
        // branch overwrites it from the stored state.
        crashTrackingEnabled.setValue(settingAction.isCrashTrackerEnabled())

        when(settingAction.getTrackingState()) {
            TrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII -> {
                crashTrackingEnabled.setValue(true)
                usageTrackingEnabled.setValue(true)
                updateUsageSection(true)
            }
            TrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII -> {
                crashTrackingEnabled.setValue(true)
                usageTrackingEnabled.setValue(true)
                updateUsageSection(false)
            }
            TrackingState.ONLY_CRASH_TRACKING_WITH_PII -> {
                crashTrackingEnabled.setValue(true)
                usageTrackingEnabled.setValue(false)
                updateUsageSection(true)
            }
            TrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII -> {
                crashTrackingEnabled.setValue(true)
                usageTrackingEnabled.setValue(false)
                updateUsageSection(false)
            }
            TrackingState.ONLY_USAGE_TRACKING_WITH_PII -> {
                crashTrackingEnabled.setValue(false)
                usageTrackingEnabled.setValue(true)
                updateUsageSection(true)
            }
            TrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII -> {
                crashTrackingEnabled.setValue(false)
                usageTrackingEnabled.setValue(true)
                updateUsageSection(false)
            }
            TrackingState.NO_TRACKING -> {
                crashTrackingEnabled.setValue(false)
                usageTrackingEnabled.setValue(false)
                // NO_TRACKING hides usage directly, without the sdkType check; UNKNOWN leaves the
                // usage flag and its visibility unset.
                usageSectionVisibility.setValue(View.GONE)
            }
            TrackingState.UNKNOWN -> {/*Nothing*/}
        }

        // Follows whether the crash tracker module is registered, not the stored state, so the
        // section can be hidden while crashTrackingEnabled is true.
        crashSectionVisibility.setValue(if(settingAction.isCrashTrackerEnabled()) VISIBLE else View.GONE)

        // Written unconditionally, so piiEnabled is set even when updateUsageSection returned
        // early for sdkType 0, or the state was NO_TRACKING or UNKNOWN.
        val piiState = when(settingAction.getTrackingState()) {
            TrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII -> false
            TrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII -> false
            TrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII -> false
            TrackingState.NO_TRACKING -> false
            TrackingState.UNKNOWN -> false
            TrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII,
            TrackingState.ONLY_CRASH_TRACKING_WITH_PII,
            TrackingState.ONLY_USAGE_TRACKING_WITH_PII -> true
        }

        piiEnabled.setValue(piiState)
        refreshLogsSection()

    }

    /**
     * Needs the crash value set before it runs; init always sets it. An unset usage value,
     * left when the state was UNKNOWN, counts as off.
     */
    fun applyTrackingState() {
        // Example: crash on, usage unset, pii false gives ONLY_CRASH_TRACKING_WITHOUT_PII; crash
        // and usage both off give NO_TRACKING without reading pii.
        val crashValue = crashTrackingEnabled.value!!
        val usageValue = usageTrackingEnabled.value ?: false
        val piiValue = piiEnabled.value

        val state = when {
            crashValue && usageValue -> {
                if(piiValue!!) USAGE_AND_CRASH_TRACKING_WITH_PII else USAGE_AND_CRASH_TRACKING_WITHOUT_PII
            }
            crashValue -> {
                if(piiValue!!) ONLY_CRASH_TRACKING_WITH_PII else ONLY_CRASH_TRACKING_WITHOUT_PII
            }
            usageValue -> {
                if(piiValue!!) ONLY_USAGE_TRACKING_WITH_PII else ONLY_USAGE_TRACKING_WITHOUT_PII
            }
            else -> NO_TRACKING
        }

        // Unlike init, usage visibility here ignores sdkType: any state other than NO_TRACKING
        // shows the section.
        settingAction.setTrackingState(state)
        refreshLogsSection()
        when(state) {
            NO_TRACKING -> usageSectionVisibility.setValue(View.GONE)
            else -> usageSectionVisibility.setValue(VISIBLE)
        }
    }

    /**
     * The logs switch value is refreshed only while the logger module is present; otherwise
     * logsTrackingEnabled keeps its last value or stays unset.
     */
    private fun refreshLogsSection() {
        if (settingAction.isLoggerEnabled()) {
            logsSectionVisibility.setValue(VISIBLE)
            logsTrackingEnabled.setValue(settingAction.isLogsTrackingEnabled())
        } else {
            logsSectionVisibility.setValue(GONE)
        }
    }

    /**
     * sdkType 0 hides the usage section and leaves piiEnabled alone; any other type shows it and
     * sets piiEnabled, which init then sets again from the same state.
     */
    private fun updateUsageSection(piiVal : Boolean){
        if (settingAction.getSdkType() == 0) {
            usageSectionVisibility.setValue(View.GONE)
            return
        }
        usageSectionVisibility.setValue(VISIBLE)
        piiEnabled.setValue(piiVal)
    }
}
