/*
 * Collects crash and ANR reports for the app as one feature of the Zennonix runtime. Calling
 * release() does all the setup. It first registers a callback that hands each crash throwable to a
 * suspend task. Then, on Android R and later, it reads the newest process exit record. If that
 * exit was an ANR, the code cuts the trace down from the main-thread header to the end marker and
 * wraps it in a JSON report with device state. It stores the report through a repository that is
 * built lazily. Both lazies defer their ServiceLocator lookups until first use.
 */
package com.zoho.zennonix.crash

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.util.Log
import zennonix.core.ZennonixFeature
import zennonix.core.Feature
import zennonix.core.ZennonixRuntime
import app.sync2.ActivityEventListener
import app.sync2.FragmentEventListener
import app.sync2.SessionEventListener
import app.talronor.CrashExceptionHandler
import app.talronor.CrashHandlerCallback
import app.talronor.CrashTracker
import app.talronor.CrashTracker2
import app.update.SuspendTaskLambda
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject
import app.services.ServiceLocator
import zennonix.util.ZennonixUtils as AppticsUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

object ZennonixCrashTracker : ZennonixFeature() {

    private val isCallbackEnabled = true
    private val isAnrEnabled = true
    private val lock = Any()

    /**
     * The scheduler value is cast to CrashTracker when the lazy is first read, so a different type
     * fails there with ClassCastException, not at object init.
     */
    private val lazyTracker = lazy { ServiceLocator.scheduler.value as CrashTracker }
    /**
     * Exposes the Lazy itself rather than its value, so callers choose when the lookup and cast
     * happen.
     */
    val t: Lazy<CrashTracker> get() = lazyTracker

    /** The ANR part of the tracker. */
    private val lazyCrashRepository = lazy {
        // Built only when an ANR report is recorded, so exits without an ANR never construct the
        // repository or touch its six dependencies.
        CrashTracker2(
            ServiceLocator.getAppContext(), ServiceLocator.getEventSink(), ServiceLocator.getNetworkStack(),
            ServiceLocator.getAppConfig(), ServiceLocator.getSession(), ServiceLocator.getStorage()
        )
    }

    /** A crash hands its throwable to the crash task (store it, then send it or leave it to the next sync). */
    private val crashCallback = object : CrashHandlerCallback {
        override suspend fun handle(error: Throwable) {
            // coroutineScope suspends handle until the task and any children it launches have
            // finished.
            coroutineScope { SuspendTaskLambda(error, 2).invoke(this) }
        }
    }

    override fun getFeature(): Feature = Feature.CRASH_TRACKER

    override fun getEventSender(): ActivityEventListener? = null

    override fun getSessionHandler(): SessionEventListener? = null

    override fun getEngagementHandler(): FragmentEventListener? = null

    /**
     * The callback is added to the shared crash handler's collection, so each call adds one more
     * listener.
     */
    fun registerForCrashCallback(callBack: CrashHandlerCallback) {
        (ServiceLocator.crashReporter.value as CrashExceptionHandler).crashes.add(callBack)
    }

    override fun release() {
        if (isCallbackEnabled) {
            registerForCrashCallback(crashCallback)
        }
        // getHistoricalProcessExitReasons needs API 30, which is why this branch is gated on
        // VERSION_CODES.R.
        if (isAnrEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (AppticsUtils.isDebug()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - ANR has been initialized.", null)
            }
            val activityManager = ServiceLocator.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A pid of 0 asks for every process of this package, capped at 10 records, most recent
            // first.
            val historicalProcessExitReasons = activityManager.getHistoricalProcessExitReasons(ServiceLocator.getAppContext().packageName, 0, 10)
            if (historicalProcessExitReasons.isNotEmpty()) {
                val exitInfo = historicalProcessExitReasons[0]
                // Only the newest record is checked, so an ANR followed by a later exit for
                // another reason is not reported.
                if (exitInfo.reason != ApplicationExitInfo.REASON_ANR) {
                    if (AppticsUtils.isDebug()) {
                        Log.d("Zennonix Debug", "ZennonixCrash Tracker - No ANR found in ExitInfo.", null)
                    }
                    return
                }
                val timeStamp: Long = exitInfo.timestamp
                val issueName: String? = exitInfo.description
                var stackTrace: String? = null
                // The trace stream can be null when the system kept no trace; an IOException is
                // logged and treated the same way.
                val traceInputStream: InputStream? = try {
                    exitInfo.traceInputStream
                } catch (exp: IOException) {
                    AppticsUtils.printError("ZennonixCrash Tracker - An error occurred while retrieving the ANR stack trace.", exp)
                    null
                }
                // Keep only the main thread's section of the trace, up to the end marker.
                traceInputStream?.let { inputStream ->
                    val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
                    val trace = StringBuilder()
                    var mainThread = false
                    var endOfTrace = false
                    var line: String?
                    stackTrace = ""
                    // Lines before the "main" header are skipped. Once the header is seen, every
                    // later line is appended, up to but not including the "----- end" line, and
                    // then the loop stops. If no end marker appears, stackTrace stays empty.
                    while ((reader.readLine().also { line = it }) != null) {
                        if (line.orEmpty().startsWith("\"main\" ")) {
                            mainThread = true
                        }
                        if (line.orEmpty().startsWith("----- end")) {
                            endOfTrace = true
                        }
                        if (endOfTrace) {
                            stackTrace = trace.toString()
                            break
                        }
                        if (mainThread) {
                            trace.append(line+ "\n")
                        }
                    }
                    reader.close()
                }

                // A null stackTrace, meaning no trace stream, gives no JSON object, and the else
                // branch below never runs.
                val anrdata: JSONObject? = if (stackTrace == null) null else JSONObject().apply {
                    put("issuename", issueName)
                    // The single exit timestamp fills happenedat and listofhappenedtime, which
                    // matches a happenedcount of 1.
                    put("happenedat", timeStamp)
                    synchronized(lock) {}
                    put("customproperties", JSONObject())
                    put("screenname", com.zoho.zennonix.analytics.AnalyticsModuleImpl.screenTracker.currentScreen.orEmpty())
                    put("sessionstarttime", 0L)
                    put("ram", ZennonixRuntime.getRamDetail(ServiceLocator.getAppContext()))
                    put("rom", ZennonixRuntime.getRomDetails())
                    put("edge", AppticsUtils.getEdge())
                    put("batterystatus", ZennonixRuntime.getBatteryLevel(ServiceLocator.getAppContext()))
                    put("orientation", AppticsUtils.orientation.name)
                    put("serviceprovider", ZennonixRuntime.getServiceProvider(ServiceLocator.getAppContext()))
                    put("networkstatus", AppticsUtils.getNetworkStatus())
                    put("message", stackTrace)
                    put("happenedcount", 1)
                    put("errortype", "native")
                    put("listofhappenedtime", timeStamp)
                }

                if (anrdata == null) {
                    if (AppticsUtils.isDebug())
                        Log.d("Zennonix Debug", "ZennonixCrash Tracker - ANR is not available from ApplicationExitInfo.", null)
                } else {
                    if (AppticsUtils.isDebug())
                        Log.d("Zennonix Debug", "ZennonixCrash Tracker - ANR JSON: $anrdata", null)
                    // The record is keyed by the exit timestamp taken from the same
                    // ApplicationExitInfo.
                    lazyCrashRepository.value.recordAnr(exitInfo.timestamp, anrdata)
                    if (AppticsUtils.isDebug())
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - ANR captured.", null)
                }
            }
        }
    }
}
