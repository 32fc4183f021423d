package unnamed

import android.util.Log

/** The debug inspector hook of the app; here it only writes the verbose log line. */
object Flipper {
    fun vLog(message: String) {
        // This line appears only where logcat lets verbose output through.
        Log.v("Flipper", message)
    }
}
