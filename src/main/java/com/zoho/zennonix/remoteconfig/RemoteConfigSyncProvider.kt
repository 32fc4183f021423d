package com.zoho.zennonix.remoteconfig

import app.appupdate.WeakRefObserver
import app.services.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Reads the remote config values: the stored ones, or the next getupdates remoteconfig answer.
 */
internal object RemoteConfigSyncProvider {

    /** Waits for the next remoteconfig answer and keeps it; the stored values when it is empty. */
    suspend fun refreshRemoteConfigSnapshot(): JSONObject {
        // The switch to Main is needed because observeForever must be called on the main thread.
        val json = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<JSONObject?> { continuation ->
                val liveData = ServiceLocator.getScreenTracker().remoteConfigData
                liveData.observeForever(WeakRefObserver(continuation, liveData, 1))
            }
        }
        // A null answer falls back to the stored values, or to an empty object when none are
        // stored, and nothing is written.
        json ?: return stored() ?: JSONObject()
        // Only a non-null answer replaces the stored copy.
        RemoteConfigModuleImpl.preferences.edit().putString("remoteConfigData", json.toString()).apply()
        return json
    }

    /** The stored values, or the next answer when none is stored yet. */
    suspend fun retrieveRemoteconfigData(): JSONObject = stored() ?: refreshRemoteConfigSnapshot()

    private fun stored(): JSONObject? =
        RemoteConfigModuleImpl.preferences.getString("remoteConfigData", null)?.let { JSONObject(it) }
}
