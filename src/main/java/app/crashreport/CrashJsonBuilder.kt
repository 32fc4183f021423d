package app.crashreport

import app.services.ServiceLocator
import org.json.JSONObject
import zennonix.core.ZennonixRuntime
import zennonix.util.ZennonixUtils

/**
 * The crash record the crash path stores (TalroNor.crashJson), in the same shape as the ANR record:
 * one occurrence of a native error with its stack trace as the message and the device state now.
 */
object CrashJsonBuilder {
    @JvmStatic
    fun build(error: Throwable): JSONObject {
        // One timestamp fills both happenedat and listofhappenedtime, so the single occurrence
        // reads the same in both fields.
        val now = System.currentTimeMillis()
        val context = ServiceLocator.getAppContext()
        return JSONObject().apply {
            put("issuename", error.toString())
            put("message", error.stackTraceToString())
            put("threadname", Thread.currentThread().name)
            put("happenedat", now)
            put("listofhappenedtime", now)
            // Always 1, because each caught crash builds its own record; customproperties is
            // always empty here.
            put("happenedcount", 1)
            put("errortype", "native")
            put("customproperties", JSONObject())
            put("batterystatus", ZennonixRuntime.getBatteryLevel(context))
            put("serviceprovider", ZennonixRuntime.getServiceProvider(context))
            put("networkstatus", ZennonixUtils.getNetworkStatus())
            put("orientation", ZennonixUtils.getOrientation())
        }
    }
}
