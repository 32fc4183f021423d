/*
 * Robolectric tests of the sign-in page opened in a ChromeTabActivity. openTab installs a browser,
 * starts sign-in or sign-up from a plain activity and builds the tab from the intent that was
 * started. The tests then tap the tab's menu items, rotate or destroy the tab, and read what the
 * Recorder listener got back. A second SignInServer plays the other data centre: its URL goes into
 * ClientConfig.current.cnServerUrl, and the tests check that switching reopens the tab against
 * that server with the same urlFor.
 */
package app.sync

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.sync.SignInTestSupport.Recorder
import com.zoho.accounts.zohoaccounts.ChromeTabActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.signin.SignInServer

/** The sign-in page open in a Custom Tab, and what its menu items hand back to the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginTabTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = SignInTestSupport.start(app)
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = SignInTestSupport.server.stop()

    /** The sign-in page in a browser with a Custom Tabs service. */
    private fun openTab(signUp: Boolean = false): Pair<Recorder, ActivityController<ChromeTabActivity>> {
        SignInTestSupport.installBrowser(app)
        val listener = Recorder()
        if (signUp) manager.launchSignUp(activity, listener, null, null, null) else manager.fetchToken(activity, listener)
        // nextStartedActivity takes the intent that fetchToken or launchSignUp just started.
        // Idling the main looper then runs what the tab posted to it.
        val tab = Robolectric.buildActivity(ChromeTabActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return listener to tab
    }

    private fun tapMenuItem(name: String) = SignInTestSupport.tapMenuItem(app, name)

    @Test
    fun feedbackFromTheTabReportsItToTheCaller() {
        val (listener, tab) = openTab()
        tapMenuItem("login_tab_feedback")
        // The tab is destroyed before the check, so the assertion reads what the listener holds
        // once the tab is gone.
        tab.destroy()
        assertEquals(AuthError.user_feedback, listener.error)
    }

    @Test
    fun turningTheScreenWhileThePageIsOpenKeepsTheSignInGoing() {
        val (listener, tab) = openTab()
        tab.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(listener.error)
        // Takes started intents until one is the ACTION_VIEW for the page. first throws if the
        // queue runs dry without one.
        val page = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        SignInTestSupport.deliverToApp(SignInTestSupport.fetchRedirect(page.dataString!!))
        SignInTestSupport.await { listener.done }
        assertEquals(AuthError.OK, listener.token!!.status)
    }

    @Test
    fun switchingTheDataCentreOpensTheOtherSignInPage() = switchDataCentre(false, 0)

    @Test
    fun switchingTheDataCentreOnTheSignUpPageOpensTheOtherSignUpPage() = switchDataCentre(true, 1)

    private fun switchDataCentre(signUp: Boolean, urlFor: Int) {
        val other = SignInServer(ClientConfig.current.clientId, ClientConfig.current.redirectUri)
        // Port 0 lets the server take any free port, and start returns the server's URL.
        ClientConfig.current.cnServerUrl = other.start(0)
        try {
            val (listener, tab) = openTab(signUp)
            // Read before the tap, so the check below can require that the tap flipped it.
            val useCn = ClientConfig.instance.useCn
            tapMenuItem("login_tab_switch_dc")
            // Drains the intents started so far, so the next drain holds only what the tab's
            // pause, resume and destroy led to.
            generateSequence { shadowOf(app).nextStartedActivity }.toList()
            assertEquals(!useCn, ClientConfig.instance.useCn)
            tab.pause().resume()
            tab.destroy()
            assertNull(listener.error)
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            val again = started.single { it.hasExtra("com.zoho.accounts.url") }
            assertEquals(ChromeTabActivity::class.java.name, again.component!!.className)
            // 0 is expected after sign-in and 1 after sign-up, and -1 would mean the extra is
            // missing.
            assertEquals(urlFor, again.getIntExtra("com.zoho.accounts.url_for", -1))
            Robolectric.buildActivity(ChromeTabActivity::class.java, again).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val page = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
            assertTrue(page.dataString!!.startsWith(other.baseUrl() + "/oauth/v2/auth?"))
        } finally {
            // Stops the second server even when an assertion failed.
            other.stop()
        }
    }
}
