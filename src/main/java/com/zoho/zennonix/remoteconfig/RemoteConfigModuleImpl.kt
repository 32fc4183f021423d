/*
 * Registers the remote config feature with the ZennonixFeature framework and reports no session,
 * event or engagement handler. It also moves config data between the screen tracker's LiveData,
 * the stored preferences and RemoteConfigSyncProvider. Both fetches are suspend functions that
 * switch to the IO dispatcher, so callers can use them from the main thread.
 */
package com.zoho.zennonix.remoteconfig

import androidx.lifecycle.Observer
import app.feedback.ModuleInitJob
import app.services.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import zennonix.core.ZennonixFeature
import zennonix.core.Feature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object RemoteConfigModuleImpl : ZennonixFeature() {

    /**
     * Holds a fetcher paired with its listener; nothing in this object reads or writes it.
     */
    internal var config: Pair<GetRemoteConfig<*>, RemoteConfigListener<*>>? = null

    override fun getFeature(): Feature {
        return Feature.REMOTE_CONFIG
    }

    override fun getSessionHandler(): Nothing? = null

    override fun getEventSender(): Nothing? = null

    override fun getEngagementHandler(): Nothing? = null

    override fun release() {
        // Starts the job in a new main-dispatcher scope and returns without waiting for it to
        // finish.
        CoroutineScope(Dispatchers.Main).launch { ModuleInitJob(10).run() }
    }

    /** The module ModuleInitJob asks the config manager to fetch on its own. */
    fun getModule(): Feature = feature

    /**
     * Keeps every remoteconfig answer of getupdates as the stored values.
     */
    fun observeConfigUpdates() {
        // Nothing here removes this observer, so it stays registered, and each call adds another
        // one; null emissions are skipped, so the last stored JSON is kept.
        ServiceLocator.getScreenTracker().remoteConfigData.observeForever(Observer { json ->
            if (json != null) preferences.edit().putString("remoteConfigData", json.toString()).apply()
        })
    }

    /**
     * Each fetch returns whatever JSONObject the provider gives back, computed off the caller's
     * thread.
     */
    internal suspend fun fetchRemoteConfigSnapshot(): JSONObject = withContext(Dispatchers.IO) {
        RemoteConfigSyncProvider.refreshRemoteConfigSnapshot()
    }
    internal suspend fun fetchRemoteConfigData(): JSONObject = withContext(Dispatchers.IO) {
        RemoteConfigSyncProvider.retrieveRemoteconfigData()
    }
}
