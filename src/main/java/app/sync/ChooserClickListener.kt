package app.sync

import android.view.View

/**
 * The account chooser's buttons: skip (0) and cancel (1) close it, which reports a user cancel; add (2) starts
 * the sign-in of another account; update (3) gives the current account's token, which refreshes its profile.
 */
class ChooserClickListener(private val dialog: AccountChooserDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> dialog.startAuthFlowAndDismiss()
            3 -> {
                // Must be cleared before the dismiss, or closing the chooser would report a user
                // cancel while the token is being fetched.
                dialog.cancelOnDismiss = false
                dialog.dismissAllowingStateLoss()
                // Reads the static current user, which may be null.
                dialog.sdk.fetchToken(AuthManagerImpl.currentUser, dialog.tokenListener)
            }
            else -> dialog.dismissAllowingStateLoss()
        }
    }
}
