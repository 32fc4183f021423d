package com.zoho.zennonix.pns

import app.push.DeviceIdType
import app.push.NotificationStatus
import app.push.NotificationStatusJob
import app.push.PnStats
import app.push.PushStatsManager
import app.services.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zennonix.core.Feature
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime

/**
 * Push notification module: the push service hands it the device token, which is registered at
 * pushnotification/device; the stats of the notifications go to channel/add.
 */
object ZennonixPushNotification : ZennonixFeature() {

    /**
     * The value is read from ServiceLocator on every access; a value of another type throws
     * ClassCastException.
     */
    internal val statsManager: PushStatsManager
        get() = ServiceLocator.sessionTracker.value as PushStatsManager

    override fun getFeature(): Feature = Feature.PUSH_NOTIFICATION

    override fun getSessionHandler(): Nothing? = null

    override fun getEventSender(): Nothing? = null

    override fun getEngagementHandler(): Nothing? = null

    override fun release() {
        // Building the manager makes it the tracking manager's sync handler.
        statsManager
    }

    /** Registers the device token that the push service handed over. */
    fun setToken(token: String) {
        // Each call launches in a new scope that nothing cancels, keeping the registration off the
        // main thread.
        CoroutineScope(Dispatchers.IO).launch {
            NotificationStatusJob(statsManager, NotificationStatus(token, DeviceIdType.WITH_ID, true)).invoke()
        }
    }

    /**
     * Records a [status] of the notification [notificationId], as the app's push message handler reports it; the
     * row goes to channel/add with the next stats sync, anonymously under tracking modes 4, 5 and 6.
     */
    fun recordStatus(notificationId: Long, status: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Without a current device, the status is dropped, not kept for later.
            val device = ServiceLocator.getSession().getCurrentDevice() ?: return@launch
            val mode = ServiceLocator.getStorage().getTrackingStatus()
            val stats = PnStats().apply {
                deviceRowId = device.rowId
                // Only tracking modes 4, 5 and 6 mark the row anonymous; every other mode ties it
                // to the device.
                isAnon = mode == 4 || mode == 5 || mode == 6
                this.status = status
                // The time is when the status is recorded here.
                timeStamp = System.currentTimeMillis()
                this.notificationId = notificationId
            }
            ZennonixRuntime.withDatabase(statsManager.zennonixDBWrapper) { it.pushStatsDao().insert(stats) }
        }
    }
}
