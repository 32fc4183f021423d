package com.zoho.zennonix.crash

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.util.Log
import zennonix.core.ZennonixFeature
import zennonix.core.Feature
import core.getNetworkProviderName
import core.getRamDetail
import core.getRomDetails
import core.printStackTraceInAppticsDebugMode
import crashmodule.CrashCallback
import crashmodule.CrashComponents
import crashmodule.CrashEventSender
import org.json.JSONObject
import app.services.ServiceLocator
import utils.AppticsUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * Crash feature; release() registers the crash callback and, on Android 11 and later, reads the
 * last process exit record to report an ANR.
 */
object ZennonixCrashTracker : ZennonixFeature() {

    private val isCallbackEnabled = true
    private val isAnrEnabled = true
    private val lock = Any()

    private val lazyTracker = lazy { crashTracker }

    override val feature: Feature
        get() = Feature.CRASH_TRACKER

    override val eventSender: CrashEventSender
        get() = CrashComponents.eventSender.value

    override val sessionHandler: Nothing?
        get() = null

    override val engagementHandler: Nothing?
        get() = null

    /**
     * Callbacks accumulate in the shared registry; nothing here removes duplicates, so registering
     * the same callback twice adds it twice.
     */
    fun registerForCrashCallback(callBack: CrashCallback) {
        ServiceLocator.crashCallbackRegistry.value.callbacks.add(callBack)
    }

    override fun release() {
        if (isCallbackEnabled) {
            registerForCrashCallback(CrashComponents.crashCallback.value)
        }
        // getHistoricalProcessExitReasons and ApplicationExitInfo exist only from API 30 (R);
        // older devices skip ANR capture entirely.
        if (isAnrEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (AppticsUtils.isDebug) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - ANR has been initialized.", null)
            }
            val activityManager = ServiceLocator.appContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Passing 0 as pid asks for records of every process of this package, capped at 10
            // entries, most recent first.
            val historicalProcessExitReasons = activityManager.getHistoricalProcessExitReasons(ServiceLocator.appContext().packageName, 0, 10)
            if (historicalProcessExitReasons.isNotEmpty()) {
                // Only the most recent exit is examined; an ANR behind a newer exit of another
                // kind is not reported.
                val exitInfo = historicalProcessExitReasons[0]
                if (exitInfo.reason != ApplicationExitInfo.REASON_ANR) {
                    if (AppticsUtils.isDebug) {
                        Log.d("Zennonix Debug", "ZennonixCrash Tracker - No ANR found in ExitInfo.", null)
                    }
                    return
                }
                val timeStamp: Long = exitInfo.timestamp
                val issueName: String? = exitInfo.description
                var stackTrace: String? = null
                // Reading the trace stream can throw IOException; it then stays null, stackTrace
                // remains null and no ANR JSON is built.
                val traceInputStream: InputStream? = try {
                    exitInfo.traceInputStream
                } catch (exp: IOException) {
                    exp.printStackTraceInAppticsDebugMode("ZennonixCrash Tracker - An error occurred while retrieving the ANR stack trace.")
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
                    while ((reader.readLine().also { line = it }) != null) {
                        // Collection starts at the main thread header line and continues through
                        // all following lines until the end marker.
                        if (line.orEmpty().startsWith("\"main\" ")) {
                            mainThread = true
                        }
                        if (line.orEmpty().startsWith("----- end")) {
                            endOfTrace = true
                        }
                        if (endOfTrace) {
                            // stackTrace only gets the collected text when the end marker is
                            // reached; without a marker it stays empty.
                            stackTrace = trace.toString()
                            break
                        }
                        if (mainThread) {
                            trace.append(line+ "\n")
                        }
                    }
                    reader.close()
                }

                // A null stackTrace means no trace stream was available, so no ANR record is
                // produced.
                val anrdata: JSONObject? = if (stackTrace == null) null else JSONObject().apply {
                    put("issuename", issueName)
                    put("happenedat", timeStamp)
                    synchronized(lock) {}
                    put("customproperties", JSONObject())
                    put("screenname", ServiceLocator.lifecycle.value.currentScreenName.orEmpty())
                    // No session is linked to an ANR read after restart, so the session start is
                    // 0.
                    put("sessionstarttime", 0L)
                    put("ram", ServiceLocator.appContext().getRamDetail())
                    put("rom", getRomDetails())
                    put("edge", AppticsUtils.getNetworkType())
                    put("batterystatus", ZennonixFeature.batteryLevel)
                    put("orientation", AppticsUtils.orientation.name)
                    put("serviceprovider", ServiceLocator.appContext().getNetworkProviderName())
                    put("networkstatus", AppticsUtils.getNetworkSpeed())
                    put("message", stackTrace)
                    put("happenedcount", 1)
                    put("errortype", "native")
                    // Each record reports a single occurrence, so the count is 1 and the time list
                    // holds only this timestamp.
                    put("listofhappenedtime", timeStamp)
                }

                if (anrdata == null) {
                    if (AppticsUtils.isDebug)
                        Log.d("Zennonix Debug", "ZennonixCrash Tracker - ANR is not available from ApplicationExitInfo.", null)
                } else {
                    if (AppticsUtils.isDebug)
                        Log.d("Zennonix Debug", "ZennonixCrash Tracker - ANR JSON: $anrdata", null)
                    // The exit timestamp is passed alongside the JSON as the record's key.
                    lazyCrashRepository.value.recordAnr(exitInfo.timestamp, anrdata)
                    if (AppticsUtils.isDebug)
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - ANR captured.", null)
                }
            }
        }
    }
}
