package app.logging

import zennonix.util.ZennonixUtils

/** The update module's debug log: lines go out only while the SDK's debug flag is on. */
object DebugLogger {
    /**
     * Whether a line is written is decided inside ZennonixUtils.logd.
     */
    fun log(message: String) = ZennonixUtils.logd(message)
}
