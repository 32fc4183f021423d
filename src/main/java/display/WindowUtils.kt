package display

import android.os.Build
import android.view.Window
import androidx.annotation.RequiresApi

object WindowUtils {
    /** Stops the system adding a scrim behind the transparent edge-to-edge bars (API 29+). */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun configureWindow(window: Window) {
        // Both flags must be off; a bar left enforced keeps its scrim.
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}
