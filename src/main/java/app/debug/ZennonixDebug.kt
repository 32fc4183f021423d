package app.debug

import android.util.Log
import zennonix.util.ZennonixUtils

/** The debug log switch, as ZennonixUtils holds it. */
object ZennonixDebug {
    fun isEnabled(): Boolean = ZennonixUtils.isDebugEnabled()

    fun notifyCrashTracked() {
        if (isEnabled()) {
            // The null throwable means only the message is logged, with no stack trace.
            Log.d("Zennonix Debug", "ZennonixCrashTracker - Crash tracked.", null)
        }
    }
}
