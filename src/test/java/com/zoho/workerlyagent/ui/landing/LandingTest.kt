/*
 * Robolectric tests of LandingActivity running inside the app's own AgentApplication, with
 * SignInTestSupport's sign-in server behind the sign-in button. Each test starts the support,
 * builds the landing screen and clicks sign-in. It then drives the sign-in page through navigate
 * or deliverToApp and waits with await for the screen to finish or the button to come back. The
 * queue of started activities is drained with generateSequence to find MainActivity or a
 * relaunched ChromeTabActivity. One test adds a second SignInServer and an AppServer to follow a
 * data-centre switch through biometric re-sign-in and sign-out.
 */
package com.zoho.workerlyagent.ui.landing

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.sync.AccountStore
import app.sync.AuthManager
import app.sync.AuthManagerImpl
import app.sync.ClientConfig
import appserver.AppServer
import auth.biometric.BiometricAuthCallback
import auth.biometric.BiometricSession
import com.zoho.accounts.zohoaccounts.ChromeTabActivity
import app.sync.SignInTestSupport
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.ui.SignedInMainScreen
import com.zoho.workerlyagent.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.signin.SignInServer

/** The start and sign-in from the landing screen, through the real AgentApplication. */
@RunWith(RobolectricTestRunner::class)
class LandingTest {
    /**
     * The cast throws ClassCastException unless Robolectric built the manifest's AgentApplication
     * for this test.
     */
    private val app = RuntimeEnvironment.getApplication() as AgentApplication

    @After
    fun stop() = SignInTestSupport.server.stop()

    private fun landing(): LandingActivity {
        SignInTestSupport.start(app)
        return Robolectric.buildActivity(LandingActivity::class.java).setup().get()
    }

    @Test
    fun theLauncherShowsTheLandingScreenWithItsSignInButton() {
        val activity = landing()
        val button = activity.findViewById<View>(R.id.signinButton)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(app.getString(R.string.onboarding_text), activity.findViewById<TextView>(R.id.textView).text.toString())
    }

    @Test
    fun signInFromTheLandingScreenOpensMainActivityWithTheUser() {
        val activity = landing()
        activity.findViewById<View>(R.id.signinButton).performClick()
        // The button is hidden as soon as the click starts the sign-in.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.signinButton).visibility)
        // get() waits until the sign-in page has opened.
        val page = SignInTestSupport.openSignInPage(app).get()
        SignInTestSupport.navigate(page, SignInTestSupport.fetchRedirect(page))
        SignInTestSupport.await { activity.isFinishing }
        assertEquals(SignInTestSupport.EMAIL, AuthManager.getInstance(app).getCurrentUser()!!.email)
        // Drains every started intent into class names, and the failure message lists them.
        val next = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(next.toString(), MainActivity::class.java.name in next)
    }

    @Test
    fun turningTheLandingScreenDuringTheSignInLeavesItsButtonToCarryOn() {
        SignInTestSupport.start(app)
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup()
        landing.get().findViewById<View>(R.id.signinButton).performClick()
        val page = SignInTestSupport.openSignInPage(app).get()
        // Recreation happens after the page opened and before the redirect arrives, so the
        // recreated screen meets a sign-in that its old instance began.
        landing.recreate()
        SignInTestSupport.navigate(page, SignInTestSupport.fetchRedirect(page))
        SignInTestSupport.await { AuthManager.getInstance(app).getCurrentUser() != null }
        shadowOf(Looper.getMainLooper()).idle()
        // Clears the queue, so the next started intent checked is the one that the second click
        // leads to.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // Once the user exists, a click on the recreated screen finishes it and starts
        // MainActivity.
        landing.get().findViewById<View>(R.id.signinButton).performClick()
        SignInTestSupport.await { landing.get().isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun afterTheDataCentreSwitchTheOtherServerVerifiesTheSignInAndTheBiometricReSignInAndRevokesAtSignOut() {
        val activity = landing()
        // The second server gets its own added user, so a token can only map to that email if the
        // sign-in went through this server.
        val other = SignInServer(ClientConfig.current.clientId, ClientConfig.current.redirectUri).apply { addUser("dc2@example.com", "Agent Two") }
        ClientConfig.current.cnServerUrl = other.start(0)
        // AppServer serves SignedInMainScreen.DATA and resolves a token's user through the second
        // server's userOf.
        val appServer = AppServer(SignedInMainScreen.DATA) { other.userOf(it) }
        other.apiDomain = appServer.start()
        // Clears the app's recorded installer package.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        try {
            SignInTestSupport.installBrowser(app)
            activity.findViewById<View>(R.id.signinButton).performClick()
            val tab = Robolectric.buildActivity(ChromeTabActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            SignInTestSupport.tapMenuItem(app, "login_tab_switch_dc")
            // Mirrors a Custom Tab losing and regaining the front before it closes. After that, a
            // ChromeTabActivity intent carrying the URL extra is expected among the started
            // intents.
            tab.pause().resume().destroy()
            val again = generateSequence { shadowOf(app).nextStartedActivity }.first { it.hasExtra("com.zoho.accounts.url") }
            Robolectric.buildActivity(ChromeTabActivity::class.java, again).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val page = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
            SignInTestSupport.deliverToApp(SignInTestSupport.fetchRedirect(page.dataString!!))
            SignInTestSupport.await { activity.isFinishing }
            val user = AuthManager.getInstance(app).getCurrentUser()!!
            val first = AccountStore.getToken(user.zuid, "AT")!!.token
            assertEquals("dc2@example.com", user.email)
            // The first access token must be known to the second server as this user's token.
            assertEquals(user.email, other.userOf(first))
            val main = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name }
            val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()

            val session = BiometricSession(AuthManager.getInstance(app) as AuthManagerImpl, user, screen, false)
            // Error code 11 is passed to the callback, and the next lines expect it to start a new
            // ChromeTabActivity for re-sign-in.
            BiometricAuthCallback(session).onAuthenticationError(11, "Too many attempts")
            val relaunch = generateSequence { shadowOf(app).nextStartedActivity }.first { it.hasExtra("com.zoho.accounts.url") }
            Robolectric.buildActivity(ChromeTabActivity::class.java, relaunch).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val reSignIn = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.data!!
            // The re-sign-in page must go to the switched server's port and fill login_id with the
            // signed-in email.
            assertEquals(Uri.parse(ClientConfig.current.cnServerUrl).port, reSignIn.port)
            assertEquals(user.email, reSignIn.getQueryParameter("login_id"))
            SignInTestSupport.deliverToApp(SignInTestSupport.fetchRedirect(reSignIn.toString()))
            // Waits until the stored access token has been replaced by a new one.
            SignInTestSupport.await { AccountStore.getToken(user.zuid, "AT")!!.token != first }
            val token = AccountStore.getToken(user.zuid, "AT")!!.token
            // The zuid is unchanged, so the re-sign-in refreshed the same account.
            assertEquals(user.zuid, AuthManager.getInstance(app).getCurrentUser()!!.zuid)
            assertEquals(user.email, other.userOf(token))

            SignedInMainScreen.openSettings(screen)
            // Sign-out asks for confirmation, and the next line presses the dialog's positive
            // button.
            screen.findViewById<View>(R.id.signoutTextView).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            SignedInMainScreen.waitUntil("sign-out") { screen.isFinishing }
            // After sign-out, the second server no longer maps the token to any user.
            assertNull(other.userOf(token))
        } finally {
            // Both servers are stopped even when an assertion failed.
            other.stop()
            appServer.stop()
        }
    }

    @Test
    fun aRefusedGrantBringsTheLandingContentBack() {
        val activity = landing()
        activity.findViewById<View>(R.id.signinButton).performClick()
        val redirect = SignInTestSupport.fetchRedirect(SignInTestSupport.openSignInPage(app).get())
        // Changing the code in the redirect makes the server refuse the grant.
        SignInTestSupport.deliverToApp(redirect.replace("code=", "code=x"))
        // Once the refusal arrives, the landing screen shows its sign-in button again.
        SignInTestSupport.await { activity.findViewById<View>(R.id.signinButton).visibility == View.VISIBLE }
        assertNull(AuthManager.getInstance(app).getCurrentUser())
    }
}
