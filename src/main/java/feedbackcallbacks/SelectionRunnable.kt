package feedbackcallbacks

import androidx.appcompat.widget.AppCompatSpinner
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

/**
 * The feedback screen's step after an added address (DispatchRunnable mode 5, posted to the account spinner):
 * the entry before the last one, where the address went, becomes the selected account, and the spinner shows it.
 */
class SelectionRunnable(private val activity: IZAFeedbackActivity, private val mode: Int, private val spinner: AppCompatSpinner) : Runnable {
    override fun run() {
        val model = activity.viewModel
        // The address sits just before add-account. With anonymous, one address and add-account,
        // size 3 gives index 1, which is that address.
        model.selectedIndex = model.accounts.size - 2
        spinner.setSelection(model.selectedIndex)
    }
}
