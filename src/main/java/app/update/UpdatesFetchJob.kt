/*
 * Runs the full updates fetch for the registered modules under the publishChannel lock, so runs do
 * not overlap. It returns early within 15 seconds of the last successful fetch. It clears the
 * saved flag time for a forced call, an unfetched module, a new app version or a new language. It
 * then sends the request through authProtocol and updatesRequestCoroutine and passes the response
 * to publishResults.
 */
package app.update

import app.zennonix.network.ApiResponse
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import zennonix.core.Feature
import kotlinx.coroutines.sync.withLock

/**
 * Fetches the latest updates for all requested modules.
 */
internal suspend fun UpdatesRepository.updatesFetchJob(forceFetch: Boolean) = publishChannel.withLock {

    val context = context

    val isForceCall = forceFetch

    // do time based check
    val now = System.currentTimeMillis()
    // With the last success 10,000 ms ago, the gap is under 15,000, so the run ends without
    // publishing anything.
    if ((updatesFlagTime != 0L) && (now - updatesFlagTime < 15000)) {
        return@withLock
    }

    val moduleIds = mutableListOf<Int>()
    if (isForceCall) {
        saveUpdatesFlagTime(0L)
    }
    moduleIds.add(4) // Module 4 is always requested.

    moduleId(Feature.IN_APP_RATING)?.let {
        moduleIds.add(it)
    }
    moduleId(Feature.REMOTE_CONFIG)?.let {
        moduleIds.add(it)
    }
    moduleId(Feature.IN_APP_UPDATE)?.let {
        moduleIds.add(it)
    }
    moduleId(Feature.CROSS_PROMOTION)?.let {
        moduleIds.add(it)
    }

    val fetchedForModules = preferences.getString("updatesFetchedFor", "") ?: ""
    // The check is a substring test on the stored string: with "4,7" stored and ids [4, 7, 9],
    // only 9 is missing and triggers the reset.
    for (moduleId in moduleIds) {
        if (!fetchedForModules.contains(moduleId.toString())) {
            saveUpdatesFlagTime(0L)
        }
    }
    if (preferences.getString("updatesFetchedVersion", "") != ZennonixRuntime.getAppVersionName(context)) {
        saveUpdatesFlagTime(0L)
    }

    val languageCode = ZennonixRuntime.getLanguage(context)
    if ((preferences.getString("updatesLang", "") ?: "") != languageCode) {
        saveUpdatesFlagTime(0L)
    }

    val accountInfo = userManager.getCurrentUserInfo()
    val deviceReg = deviceManager.getCurrentDevice()
    if (deviceReg == null) {
        // Without a device, a failure with status 4 is published only if nothing has been
        // published yet.
        if (!hasPublished.get()) {
            val deviceNotRegisteredResp = ApiResponse(null).apply {
                this.success = false
                this.statusCode = 4
            }
            publishResults(deviceNotRegisteredResp, emptyList(), "", 0, accountInfo)
        }
        return@withLock
    }

    // initiate actual request to server
    val requestStartAt = System.currentTimeMillis()
    val response = authProtocol.execute(deviceReg.rowId, -1) { eventConfig, accountBearerToken, deviceRegistration, _ ->
        updatesRequestCoroutine(accountInfo, languageCode, moduleIds, eventConfig, accountBearerToken, deviceRegistration)
    }

    if (response.success) {
        // Only a successful response arms the 15-second throttle; the result is published either
        // way.
        updatesFlagTime = System.currentTimeMillis()
    }

    publishResults(response, moduleIds, languageCode, requestStartAt, accountInfo)
}

/** The getupdates module id of a feature the app registered, else null. */
private fun moduleId(feature: Feature): Int? = ZennonixFeature.getFeature(feature)?.feature?.typeId
