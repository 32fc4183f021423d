package zennonix.util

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
}
