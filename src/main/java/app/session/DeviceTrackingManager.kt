/*
 * Stores a device tracking status code in SharedPreferences and sends it to the server when it
 * changes. setTrackingStatus saves the code with a dirty flag and, if a push stats handler is
 * attached, launches a notification status job on the IO dispatcher. Later, syncDirtyStatus sends
 * the stored code through the event sink using UpdateConsentCoroutine. Only a successful response
 * clears the flag, and a call that finds the mutex already locked returns without sending.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import app.services.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.push.NotificationStatusJob
import app.push.PushStatsManager
import zennonix.core.ZennonixDatabaseHolder
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime

class DeviceTrackingManager(
    val context: Context?,
    val preferences: SharedPreferences,
    val zennonixDB: ZennonixDatabaseHolder
) {
    val mutex = Mutex()
    internal var syncHandler: PushStatsManager? = null

    fun getTrackingStatus(): Int {
        // -2 is returned when no status has been stored yet, and neither isTrackingActive nor
        // isTrackingPaused counts it.
        return preferences.getInt("deviceTrackingStatus", -2)
    }

    /** The consent code AgentApplication reads; see app.core.TrackingState. */
    fun currentConsent(): Int = getTrackingStatus()

    fun updateConsent(code: Int) = setTrackingStatus(code)

    fun isTrackingActive(): Boolean {
        val status = getTrackingStatus()
        // Codes 1 and 4 also satisfy isTrackingPaused, so both checks can be true for the same
        // stored code.
        return status == 4 || status == 1 || status == 6 || status == 3
    }

    fun isTrackingPaused(): Boolean {
        val status = getTrackingStatus()
        return status == 4 || status == 1 || status == 5 || status == 2
    }

    fun setTrackingStatus(status: Int) {
        var newStatus = status
        val currentStatus = preferences.getInt("deviceTrackingStatus", -2)
        if (currentStatus == newStatus) return

        // When maxVersionCode is 0, codes 4 to 6 are stored as 1 to 3; for example, 5 becomes 2.
        // The equality check above compares the code before this mapping, so setting 5 while 2 is
        // stored still rewrites 2 and marks it dirty.
        if (ZennonixFeature.maxVersionCode == 0) {
            when (newStatus) {
                4 -> newStatus = 1
                5 -> newStatus = 2
                6 -> newStatus = 3
            }
        }

        preferences.edit().putInt("deviceTrackingStatus", newStatus).apply()
        // syncDirtyStatus reads this flag, and it stays true until the server accepts the update.
        preferences.edit().putBoolean("isTrackingStatusDirty", true).apply()

        val handler = syncHandler
        if (handler != null) {
            val pushStatus = handler.getNotificationStatus()
            if (pushStatus != null) {
                CoroutineScope(Dispatchers.IO).launch { NotificationStatusJob(handler, pushStatus).invoke() }
            }
        }
    }

    suspend fun syncDirtyStatus() {
        if (!mutex.isLocked) {
            mutex.lock()
            try {
                if (preferences.getBoolean("isTrackingStatusDirty", false) && ZennonixRuntime.isNetworkAvailable(context)) {
                    withContext(Dispatchers.IO) {
                        // The consent goes to device/updateconsent for this install's device row;
                        // the flag is cleared once the server took it.
                        val device = ServiceLocator.getSession().getCurrentDevice()
                        if (device != null) {
                            val response = ServiceLocator.getEventSink()
                                .execute(device.rowId, -1, UpdateConsentCoroutine(this@DeviceTrackingManager)::updateConsent)
                            // On failure the flag stays set, so the next call sends whatever code
                            // is stored at that time.
                            if (response.success) {
                                preferences.edit().putBoolean("isTrackingStatusDirty", false).apply()
                            }
                        }
                    }
                }
            } finally {
                mutex.unlock()
            }
        }
    }
}
