package zennonix.util

import android.util.Log
import app.services.ServiceLocator

/**
 * The SDK's one debug-log flag. The code reads it under several names (isDebugEnabled,
 * isDebugLogEnabled, isDebug, isDebugLoggingEnabled); they all answer this flag.
 */
object ZennonixUtils {
    @JvmStatic
    var debugLogs: Boolean = false

    @JvmStatic
    fun isDebugEnabled(): Boolean = debugLogs

    @JvmStatic
    fun isDebugLogEnabled(): Boolean = debugLogs

    @JvmStatic
    fun isDebug(): Boolean = debugLogs

    @JvmStatic
    fun isDebugLoggingEnabled(): Boolean = debugLogs

    @JvmStatic
    fun logd(message: String) {
        // Nothing is logged while debugLogs is off. Debug and error lines share one tag.
        if (debugLogs) Log.d("Zennonix Debug", message)
    }

    /** getupdates' versionarchivestatus: an archived app version tracks nothing. */
    @JvmStatic
    fun isVersionArchived(): Boolean = ServiceLocator.getPreferences().getBoolean("is_version_archived", false)

    /**
     * Tracking is disabled exactly when the version is archived; no other setting is read.
     */
    @JvmStatic
    fun isTrackingDisabled(): Boolean = isVersionArchived()

    /**
     * Defaults to true while the preference has never been written.
     */
    @JvmStatic
    fun isErrorTrackingEnabled(): Boolean = ServiceLocator.getPreferences().getBoolean("error_tracking_status", true)

    /** The log printers ZennonixFeature.log hands the network's lines to. */
    @JvmStatic
    fun printDebug(message: String) = logd(message)

    @JvmStatic
    fun printError(message: String, cause: Throwable?) {
        // cause may be null; the message is then logged alone.
        if (debugLogs) Log.e("Zennonix Debug", message, cause)
    }

    @JvmStatic
    fun getPreferences(): android.content.SharedPreferences = ServiceLocator.getPreferences()

    /** 1 when the device is online, 0 when not (the engagement rows' networkstatus). */
    @JvmStatic
    fun getNetworkStatus(): Int = if (zennonix.core.ZennonixRuntime.isNetworkAvailable(ServiceLocator.getAppContext())) 1 else 0

    /** The screen's orientation code: 1 portrait, 2 landscape, 0 unknown. */
    @JvmStatic
    fun getOrientation(): Int = ServiceLocator.getAppContext().resources.configuration.orientation

    /** The kind of the active network (WIFI, MOBILE ...), empty when offline. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getEdge(): String =
        (ServiceLocator.getAppContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager?)
            ?.activeNetworkInfo?.typeName ?: ""

    /** The screen's orientation as the crash and ANR records name it. */
    enum class Orientation { UNKNOWN, PORTRAIT, LANDSCAPE }

    /**
     * Configuration.orientation indexes the enum: 0 UNKNOWN, 1 PORTRAIT, 2 LANDSCAPE. Any other
     * code, such as the deprecated square value 3, falls back to UNKNOWN.
     */
    @JvmStatic
    @get:JvmName("getOrientationName")
    val orientation: Orientation
        get() = Orientation.values().getOrElse(getOrientation()) { Orientation.UNKNOWN }

    /** Schedules the background stats upload (StatsSyncWorker) for when the network is there. */
    @JvmStatic
    fun initializeScheduler() {
        // The worker runs only once a connected network is present.
        val request = androidx.work.OneTimeWorkRequest.Builder(com.zoho.apptics.core.StatsSyncWorker::class.java)
            .setConstraints(androidx.work.Constraints.Builder().setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build())
            .build()
        // With KEEP, a call made while ZennonixStatsSync is still pending or running is dropped,
        // so repeated calls leave at most one run queued.
        androidx.work.WorkManager.getInstance(ServiceLocator.getAppContext())
            .enqueueUniqueWork("ZennonixStatsSync", androidx.work.ExistingWorkPolicy.KEEP, request)
    }

    @JvmStatic
    fun getManifestConfig(): ManifestConfig = ManifestConfig

    /** The app's default tracking and anonymity modes, string resources like the other SDK settings. */
    object ManifestConfig {
        private fun setting(name: String, default: String): String {
            val context = ServiceLocator.getAppContext()
            // getIdentifier looks the name up as a string resource of the app's own package, and
            // returns 0 when there is none.
            val id = context.resources.getIdentifier(name, "string", context.packageName)
            return if (id == 0) default else context.getString(id)
        }

        /**
         * The defaults are "1" for tracking and "0" for anonymity when the app defines no such
         * resource.
         */
        fun getTrackingMode(): String = setting("zennonix_tracking_mode", "1")

        fun getAnonymityMode(): String = setting("zennonix_anonymity_mode", "0")
    }
}
