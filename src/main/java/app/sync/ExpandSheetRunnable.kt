package app.sync

import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The account chooser's layout step (DispatchRunnable mode 0, posted once the sheet is laid out): the content
 * fills the sheet above the bottom bar, with a bottom margin of the bar's height.
 */
class ExpandSheetRunnable(private val bar: LinearLayout, private val mode: Int, private val dialog: AccountChooserDialog) : Runnable {
    override fun run() {
        // -1 is MATCH_PARENT for both width and height.
        val params = CoordinatorLayout.LayoutParams(-1, -1)
        // The bar's height is 0 before layout, which is why this runs after the sheet is laid out.
        params.setMargins(0, 0, 0, bar.height)
        // contentLayout must be set by then, or the !! throws.
        dialog.contentLayout!!.layoutParams = params
    }
}
