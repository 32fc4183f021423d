package auth.biometric

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.sync.AuthError
import app.sync.AuthManagerImpl
import app.sync.ZohoUser
import com.zoho.accounts.zohoaccounts.utils.BiometricFallbackVerificationActivity

/**
 * The built copy of AppState's biometric session (its four-argument constructor and onAuthError),
 * which BiometricAuthCallback reports to; AppState's other constructors are WorkManager, Glide
 * and disk-cache internals and stay out with it (README). The account's AuthToken is a ZohoUser;
 * its login id is the email.
 */
class BiometricSession(accountDatabase: AuthManagerImpl, authToken: ZohoUser, activity: FragmentActivity, allowFallback: Boolean) {

    @JvmField var primary: Any? = accountDatabase
    @JvmField var secondary: Any? = authToken
    var callback: Any? = activity
    var flag = allowFallback

    fun onAuthError(errorCode: Int, errorString: String) {
        // secondary must hold a ZohoUser and callback a FragmentActivity. Other values throw
        // ClassCastException.
        val authToken = secondary as ZohoUser
        val activity = callback as FragmentActivity
        val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Code 11 restarts sign-in for the same login id, and code 12 opens the fallback activity
        // only on a secure device when fallback is allowed. Any other code, or a 12 that fails
        // those checks, goes to the token fetch listener, if one is set.
        if (11 == errorCode) {
            AuthManagerImpl.startSignIn(
                activity,
                mapOf("login_id" to authToken.email)
            )
            return
        }
        // Code 11 is handled first, so it restarts sign-in even on a device without a secure lock.
        if (keyguardManager.isDeviceSecure && 12 == errorCode && flag) {
            val intent = Intent(activity, BiometricFallbackVerificationActivity::class.java)
            intent.putExtra("mzuid", authToken.zuid)
            activity.startActivity(intent)
            return
        }
        val error = AuthError.authorization_failed
        error.description = errorString
        // For example, code 7 with "Locked" gives the cause message "7--Locked".
        error.cause = Throwable("" + errorCode + "--" + errorString)
        val tokenFetchListener = AuthManagerImpl.listener
        // With no listener set, the error is dropped.
        tokenFetchListener?.onTokenFetchFailed(error)
    }
}
