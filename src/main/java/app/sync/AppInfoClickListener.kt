package app.sync

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.lanvitec.LanviTecActivityViewHolder
import app.lanvitec.LanviTecJsonItem
import app.lanvitec.ZennonixAppInfo
import app.model.FeedbackAttachment
import com.zoho.accounts.zohoaccounts.PhotoCropView
import com.zoho.accounts.zohoaccounts.ProfileCropActivity
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotion
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import crop.CropHelper

/**
 * The built copy of AppInfoClickListener.java, with the kinds whose screens are in the build: 0, an
 * account chooser row, 1, the photo crop's done button, 3, a cross-promoted app's button, and 4,
 * removing a feedback attachment. The .java also holds the navigation library's up button (default),
 * whose parts stay out of the build (README).
 */
class AppInfoClickListener(private val target: Any?, private val kind: Int, private val payload: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val accountsAdapter = target as AccountsAdapter
                val userData = payload as ZohoUser
                // A user that already holds a token response is handed straight to the account
                // manager. The chooser path runs only when there is none.
                if (userData.tokenResponse != null) {
                    AuthManager.getInstance(accountsAdapter.context).handleTokenFailure(userData, userData.tokenResponse, TokenCallback(0, accountsAdapter))
                    return
                }
                val chooser = accountsAdapter.themeHelper ?: return
                // The flag is cleared before dismissing, so the dismissal reports no user cancel.
                chooser.cancelOnDismiss = false
                chooser.dismissAllowingStateLoss()
                val tokenListener = chooser.tokenListener
                // The user is looked up again by zuid. An unknown zuid reports AuthError.no_user
                // to the listener, when one is set, and stops.
                val userById = AuthManagerImpl.getUser(userData.zuid)
                if (userById == null) {
                    tokenListener?.onTokenFetchFailed(AuthError.no_user)
                    return
                }
                // The listener is stored first, so a sign-in started from here reports to it too.
                AuthManagerImpl.listener = tokenListener
                chooser.sdk.fetchToken(userById, tokenListener)
            }
            1 -> {
                val cropProfileUi = target as PhotoCropView
                val cropActivity = payload as ProfileCropActivity
                // These checks throw when the bitmap or the coordinates are null, so the activity
                // only returns a result when both exist.
                val bitmap: Bitmap = cropProfileUi.getBitmap()
                val imageCoordinates: HashMap<String, Int> = cropProfileUi.imageCoordinates
                // The crop is left in CropHelper for the screen that opened this one, and the
                // launching intent is returned as the result data.
                CropHelper.bitmap = bitmap
                CropHelper.imageCoordinates = imageCoordinates
                cropActivity.setResult(Activity.RESULT_OK, cropActivity.intent)
                cropActivity.finish()
            }
            3 -> {
                val viewHolder = target as LanviTecActivityViewHolder
                val appData = payload as ZennonixAppInfo
                val activity = viewHolder.activity
                val installed = if (appData.isAppInstalled) 1 else 0
                // An installed app is opened through its launch intent, and one that is not
                // installed opens its Play Store page.
                if (installed != 0) {
                    // With no launch intent nothing opens and nothing is recorded.
                    val launch = activity.packageManager.getLaunchIntentForPackage(appData.packageName) ?: return
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(launch)
                } else {
                    val store = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appData.packageName))
                    store.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(store)
                }
                // Each click is recorded with the promo id, the current time and whether the app
                // was installed.
                ZennonixCrossPromotion.promotionState.trackEngagement(LanviTecJsonItem(appData.lanviTecId, System.currentTimeMillis(), installed))
            }
            4 -> {
                val feedbackActivity = target as IZAFeedbackActivity
                // The attachment is removed from the view model first, so the header and list
                // redraw from the shortened list.
                feedbackActivity.viewModel.attachments.remove(payload as FeedbackAttachment)
                feedbackActivity.updateAttachmentsView(feedbackActivity.attachmentHeader, feedbackActivity.attachmentsList)
            }
        }
    }
}
