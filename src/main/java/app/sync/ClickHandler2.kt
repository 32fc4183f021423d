package app.sync

import android.app.Activity
import android.view.View
import com.zoho.accounts.zohoaccounts.ProfileCropActivity

/**
 * The built copy of ClickHandler2.java, with the case whose screen is in the build: 0, the photo
 * crop's cancel button. The .java's other cases are the module screens' close buttons (those
 * screens set their own), the landing sign-in button and Material date-picker and text-field
 * internals; they stay with it, out of the build (README).
 */
class ClickHandler2(private val caseId: Int, private val receiver: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseId) {
            // Any other caseId does nothing.
            0 -> {
                // For case 0 the receiver must be a ProfileCropActivity, or the cast throws
                // ClassCastException.
                val cropActivity = receiver as ProfileCropActivity
                // The incoming intent is passed back with RESULT_CANCELED.
                cropActivity.setResult(Activity.RESULT_CANCELED, cropActivity.intent)
                cropActivity.finish()
            }
        }
    }
}
