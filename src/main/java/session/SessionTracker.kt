package session

import app.services.ServiceLocator
import org.json.JSONObject
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import zennonix.engagement.ClientProvider
import zennonix.engagement.Engagement
import zennonix.engagement.EventType

/**
 * The session manager: a session runs from the SDK's start, or the app's return to the foreground,
 * until the app goes to the background; each ended session is tracked as one engagement row.
 * ZennonixFeature.lastSyncTimestamp holds the running session's start time, which screens and
 * events carry as their sessionstarttime.
 */
class SessionTracker(private val engagementManager: ClientProvider) {
    private var active = false
    /**
     * Stays -1 until a session starts, the same value getBatteryLevel gives when the level is
     * unknown.
     */
    private var batteryIn = -1

    /** The core setup's start: the first session begins with the SDK. */
    fun start() = startSession()

    @Synchronized
    fun startSession() {
        // A repeated start keeps the first start time and battery reading.
        if (active) return
        active = true
        ZennonixFeature.lastSyncTimestamp = System.currentTimeMillis()
        batteryIn = ZennonixRuntime.getBatteryLevel(ServiceLocator.getAppContext())
    }

    @Synchronized
    fun endSession() {
        // Without a running session nothing is tracked, so a second end adds no row.
        if (!active) return
        active = false
        val context = ServiceLocator.getAppContext()
        val session = Session(ZennonixFeature.lastSyncTimestamp, System.currentTimeMillis(), batteryIn,
            ZennonixRuntime.getBatteryLevel(context), ZennonixRuntime.getServiceProvider(context))
        // This call runs under the lock, so a quick restart waits until the ended session has been
        // handed over.
        engagementManager.trackEngagement(session)
    }

    class Session(
        val startTime: Long,
        val endTime: Long,
        val batteryIn: Int,
        val batteryOut: Int,
        val serviceProvider: String
    ) : Engagement {
        override fun type(): Int = EventType.SESSION

        /**
         * This is the character length of the JSON text, not its byte count.
         */
        override fun size(): Int = toJson().toString().length

        override fun toJson(): JSONObject = JSONObject()
            .put("starttime", startTime)
            .put("endtime", endTime)
            .put("batteryin", batteryIn)
            .put("batteryout", batteryOut)
            .put("serviceprovider", serviceProvider)
    }
}
