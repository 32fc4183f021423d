package com.zoho.workerlyagent.ui.landing

import android.view.View
import android.widget.TextView
import app.sync.AuthManager
import app.sync.SignInTestSupport
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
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

/** The start (issue 3) and sign-in from the landing screen (issue 4), through the real AgentApplication. */
@RunWith(RobolectricTestRunner::class)
class LandingTest {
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
        assertEquals(View.GONE, activity.findViewById<View>(R.id.signinButton).visibility)
        val page = SignInTestSupport.openSignInPage(app).get()
        SignInTestSupport.navigate(page, SignInTestSupport.fetchRedirect(page))
        SignInTestSupport.await { activity.isFinishing }
        assertEquals(SignInTestSupport.EMAIL, AuthManager.getInstance(app).getCurrentUser()!!.email)
        val next = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(next.toString(), MainActivity::class.java.name in next)
    }

    @Test
    fun aRefusedGrantBringsTheLandingContentBack() {
        val activity = landing()
        activity.findViewById<View>(R.id.signinButton).performClick()
        val redirect = SignInTestSupport.fetchRedirect(SignInTestSupport.openSignInPage(app).get())
        SignInTestSupport.deliverToApp(redirect.replace("code=", "code=x"))
        SignInTestSupport.await { activity.findViewById<View>(R.id.signinButton).visibility == View.VISIBLE }
        assertNull(AuthManager.getInstance(app).getCurrentUser())
    }
}
