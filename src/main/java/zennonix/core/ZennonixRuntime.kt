package zennonix.core

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Base64
import app.services.ServiceLocator
import com.zoho.apptics.core.AppticsDB
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.UUID
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The SDK's runtime facts and helpers: the server and app ids (string resources zennonix_*), the
 * device's network, battery and carrier, the body encoding of uploads, and database work, which
 * runs on the IO dispatcher.
 */
object ZennonixRuntime {
    const val SDK_VERSION = "1.0"
    /** Framework code of a native Android app. */
    const val PLATFORM = "android"

    /** The dispatcher the SDK's background work runs on. */
    @JvmField
    val dispatcher: kotlinx.coroutines.CoroutineDispatcher = Dispatchers.IO

    /**
     * Returns the object itself, for Java callers that expect an instance.
     */
    @JvmStatic
    fun getInstance(): ZennonixRuntime = this

    /** The app's running tasks when a session starts. */
    @JvmStatic
    fun getActiveCount(context: Context): Int =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager?)?.appTasks?.size ?: 0

    /** The debug view sends engagements to the server's debug endpoints (setting zennonix_debug_view). */
    @JvmStatic
    fun isDebugViewEnabled(context: Context): Boolean = setting("zennonix_debug_view") == "true"

    private fun setting(name: String): String {
        val context = ServiceLocator.getContext()
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        // Id 0 means no string resource has this name, and the setting then reads as empty.
        return if (id == 0) "" else context.getString(id)
    }

    fun getBaseUrl(): String = setting("zennonix_base_url")

    @JvmStatic
    fun getPortalId(): String = setting("zennonix_portal_id")

    @JvmStatic
    fun getProjectId(): String = setting("zennonix_project_id")

    @JvmStatic
    fun getMapId(): String = setting("zennonix_map_id")

    @JvmStatic
    fun getApId(): String = setting("zennonix_ap_id")

    @JvmStatic
    fun getFrameworkId(): String = setting("zennonix_framework_id")

    @JvmStatic
    fun getAppVersionId(context: Context): String = setting("zennonix_app_version_id")

    /** Source of the advertising id sent with the bearer-token request; this build has no ad services, so it is empty. */
    fun interface AaidProvider { fun getAaid(): String }

    fun getAaidProvider(): AaidProvider = AaidProvider { "" }

    /** The runtime itself, held lazily (ZennonixFeature reads it before opening a feature's settings). */
    @JvmField
    val lazyInstance: Lazy<ZennonixRuntime> = lazy { this }

    @JvmStatic
    fun appVersion(context: Context): String = getAppVersionId(context)

    /**
     * A null versionName becomes empty text.
     */
    @JvmStatic
    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * longVersionCode exists from API 28, and its high 32 bits hold versionCodeMajor.
     */
    @JvmStatic
    fun getAppVersionCode(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()

    @JvmStatic
    fun getSdkVersion(): String = SDK_VERSION

    @JvmStatic
    fun getSDKVersion(): String = SDK_VERSION

    @JvmStatic
    fun sdkVersion(): String = SDK_VERSION

    @JvmStatic
    fun getPlatform(): String = PLATFORM

    @JvmStatic
    fun getOSVersion(): String = Build.VERSION.RELEASE ?: ""

    /**
     * This is the language of the JVM default locale. The context's configuration is not read.
     */
    @JvmStatic
    fun getLanguage(context: Context): String = Locale.getDefault().language

    /** A random id for this install, kept in the core preferences. */
    @JvmStatic
    fun deviceId(): String {
        val preferences = ServiceLocator.getPreferences()
        // apply updates the in-memory preferences at once, so later reads in this process get the
        // same id. Clearing app data makes a new one.
        return preferences.getString("randomId", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("randomId", it).apply()
        }
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context or a missing service counts as offline.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        // isConnected reports that a network link exists, not that the server can be reached.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Battery percentage, -1 when the platform does not tell. */
    @JvmStatic
    fun getBatteryLevel(context: Context): Int {
        // ACTION_BATTERY_CHANGED is sticky, so a null receiver returns its last intent without
        // registering anything.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // With level 45 and scale 50 the result is 90. Integer division rounds down.
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }

    /**
     * Empty when there is no telephony service. The name can also be empty on a device that is not
     * registered to a network.
     */
    @JvmStatic
    fun getServiceProvider(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperatorName ?: ""

    /** Free and total memory in MB, "free/total", as the crash and ANR records carry it. */
    @JvmStatic
    fun getRamDetail(context: Context): String {
        val info = android.app.ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).getMemoryInfo(info)
        // There are 1048576 bytes per MB, and division drops the remainder, so 1572864 bytes shows
        // as 1.
        return "${info.availMem / 1048576}/${info.totalMem / 1048576}"
    }

    /** Free and total storage of the data partition in MB, "free/total". */
    @JvmStatic
    fun getRomDetails(): String {
        val stat = android.os.StatFs(android.os.Environment.getDataDirectory().path)
        // availableBytes counts only blocks that apps may use, so reserved blocks are left out.
        return "${stat.availableBytes / 1048576}/${stat.totalBytes / 1048576}"
    }

    /** Upload bodies are gzip, sent as Base64 text (the requests say Content-Encoding gzip). */
    @JvmStatic
    fun compress(context: Context?, body: String): String {
        val bytes = ByteArrayOutputStream()
        // use closes the gzip stream, which writes its trailer. Reading the bytes before that
        // gives a truncated body.
        GZIPOutputStream(bytes).use { it.write(body.toByteArray(Charsets.UTF_8)) }
        // NO_WRAP keeps the Base64 on one line, without a line break every 76 characters.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * The body of the token, user and update requests. No encryption key is configured for this
     * app, so the JSON goes as it is.
     */
    @JvmStatic
    fun prepareRequestBody(context: Context?, body: String): String = body

    @JvmStatic
    fun encodeBody(context: Context?, body: String): String = prepareRequestBody(context, body)

    /**
     * Unlike encodeBody, which returns the text as it is, this gzips and Base64-encodes it.
     */
    @JvmStatic
    fun encodePayload(context: Context?, body: String): String = compress(context, body)

    /** Runs [block] on the SDK's database, on the IO dispatcher. */
    @JvmStatic
    suspend fun <T> withDatabase(holder: ZennonixDatabaseHolder, block: suspend (AppticsDB) -> T): T =
        withContext(Dispatchers.IO) { block(holder.getDatabase()) }

    /**
     * These three aliases all run withDatabase and add no dispatching or locking of their own.
     */
    @JvmStatic
    suspend fun <T> runInDatabase(holder: ZennonixDatabaseHolder, block: suspend (AppticsDB) -> T): T = withDatabase(holder, block)

    @JvmStatic
    suspend fun <T> runOnDatabase(holder: ZennonixDatabaseHolder, block: suspend (AppticsDB) -> T): T = withDatabase(holder, block)

    @JvmStatic
    suspend fun <T> runOn(holder: ZennonixDatabaseHolder, block: suspend (AppticsDB) -> T): T = withDatabase(holder, block)

    /** The background upload (StatsSyncWorker): the full stats sync. */
    @JvmStatic
    suspend fun uploadStats() {
        // An exception from the sync reaches the caller.
        ServiceLocator.syncManager.value.syncIfNeeded()
    }
}
