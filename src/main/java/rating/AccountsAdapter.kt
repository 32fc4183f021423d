/*
 * Both buttons and a cancel write isPopupCancelled to ZennonixInAppRatings.preferences: false for
 * Rate and true otherwise. The dialog theme comes from the "theme" argument.
 */
package rating

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zoho.zennonix.rateus.ZennonixInAppRatings

/**
 * The rating popup: Rate opens the app's store page, Later or a cancel marks the popup cancelled so
 * that it may come again after the waiting days.
 */
class AccountsAdapter : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments or the key the theme is 0, and AlertDialog.Builder then uses the
        // context's default dialog theme.
        val theme = arguments?.getInt("theme") ?: 0
        return AlertDialog.Builder(requireContext(), theme)
            .setTitle(R.string.zennonix_rate_us_title)
            .setMessage(R.string.zennonix_rate_us_message)
            .setPositiveButton(R.string.zennonix_rate_us_rate) { _, _ ->
                setCancelled(false)
                // The store page is found from this app's own package name; NEW_TASK lets the view
                // intent open in its own task.
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=${requireContext().packageName}")
                startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .setNegativeButton(R.string.zennonix_rate_us_later) { _, _ -> setCancelled(true) }
            .create()
    }

    /**
     * A back press or a touch outside counts the same as Later.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setCancelled(true)
    }

    private fun setCancelled(cancelled: Boolean) {
        ZennonixInAppRatings.preferences.edit().putBoolean("isPopupCancelled", cancelled).apply()
    }
}
