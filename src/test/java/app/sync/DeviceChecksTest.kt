/*
 * Covers three device checks on a signed-in user. A BiometricAuthCallback reports
 * authorization_failed when the prompt fails and hands out the stored token when it passes. An
 * error with code 11 sends that same account back through the browser sign-in.
 * ReportDialogClickListener stores rooted_device_access_approved, and revoking the sign-in removes
 * it. Results arrive through AuthManagerImpl.listener, which each step sets to a fresh Recorder
 * before acting so outcomes do not mix.
 */
package app.sync

import android.app.Application
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.review.callback.ReviewCallback
import app.sync.SignInTestSupport.await
import auth.biometric.BiometricAuthCallback
import auth.biometric.BiometricSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceChecksTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = SignInTestSupport.start(app)
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun stop() = SignInTestSupport.server.stop()

    @Test
    fun biometricRecheckHandsOutTheTokenOnlyAfterThePromptPasses() {
        val signedIn = SignInTestSupport.signIn(app, manager, activity)
        val user = manager.currentUser!!
        val callback = BiometricAuthCallback(BiometricSession(manager, user, activity, false))

        // The listener must be set before the callback runs, because the callback reports to
        // whatever AuthManagerImpl.listener holds at that moment.
        val rejected = SignInTestSupport.Recorder().also { AuthManagerImpl.listener = it }
        callback.onAuthenticationFailed()
        assertEquals(AuthError.authorization_failed, rejected.error)
        assertEquals("Device lock authentication failed", rejected.error!!.description)

        val passed = SignInTestSupport.Recorder().also { AuthManagerImpl.listener = it }
        // BiometricPrompt.AuthenticationResult has no public constructor. Reflection builds one
        // with a null CryptoObject and the biometric result type.
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        callback.onAuthenticationSucceeded(result)
        await { passed.done }
        // Equal token strings show that passing the prompt hands out the token from sign-in rather
        // than fetching a new one.
        assertEquals(signedIn.token!!.token, passed.token!!.token)
    }

    @Test
    fun biometricLockoutSignsTheSameUserInAgain() {
        val second = SignInTestSupport.signInTwoAccounts(app, manager, activity)
        // The second account is taken from the store rather than as the current user. The zuid
        // check then shows the sign-in was for that account.
        val user = AccountStore.getAllAccounts().single { it.email == second }
        val again = SignInTestSupport.Recorder().also { AuthManagerImpl.listener = it }
        BiometricAuthCallback(BiometricSession(manager, user, activity, false)).onAuthenticationError(11, "Too many attempts")
        // The test plays the browser: it follows the page the error handling launched and feeds
        // its redirect back.
        val page = SignInTestSupport.openSignInPage(app).get()
        SignInTestSupport.navigate(page, SignInTestSupport.fetchRedirect(page))
        await { again.done }
        assertEquals(user.zuid, again.token!!.zuid)
    }

    @Test
    fun rootedDeviceApprovalIsKeptUntilSignOut() {
        SignInTestSupport.signIn(app, manager, activity)
        var proceeded = false
        val dialog = object : ReviewCallback {
            override fun onComplete() {}
            override fun onFailure() { proceeded = true }
        }
        // Clicking with a null dialog and button 0. The test counts the ReviewCallback's onFailure
        // call as the sign that the flow went on.
        ReportDialogClickListener(app, dialog, 0).onClick(null, 0)
        val prefs = AuthManager.getPreferences(app)
        assertTrue(proceeded)
        assertTrue(prefs.getBoolean("rooted_device_access_approved", false))

        var signedOut = false
        AuthManager.revokeWithCallback(activity) { signedOut = true }
        await { signedOut }
        // contains is checked, not the value, to show that sign-out removed the key rather than
        // setting it to false.
        assertFalse(prefs.contains("rooted_device_access_approved"))
    }
}
