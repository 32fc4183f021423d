/*
 * Drives MainActivity's settings tab after a full sign-in set up by SignedInMainScreen. Each test
 * first opens the tab through the bottom navigation, because the tab's views are found only after
 * it loads. One test checks the version text, the Custom Tabs links and the feedback screen. One
 * checks that the shake switch writes its preference and adds or removes the shake detector. One
 * checks that sign-out confirms, shows progress, clears the user and starts LandingActivity.
 */
package com.zoho.workerlyagent.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.zoho.workerlyagent.ui.landing.LandingActivity
import android.hardware.SensorManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.browser.customtabs.CustomTabsIntent
import app.feedback.ZennonixFeedbackHelper
import app.sync.AuthManager
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.ui.main.MainActivity
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import shake.ShakeModule

@RunWith(RobolectricTestRunner::class)
@Config(application = AgentApplication::class)
class SettingsTabTest {
    /**
     * JUnit builds a new instance for each test method, so each test signs in and opens
     * MainActivity afresh.
     */
    private val screen = SignedInMainScreen()
    private val activity: MainActivity = screen.activity

    /**
     * Destroys the activity and stops the servers SignedInMainScreen started, so the next test's
     * screen begins from stopped servers.
     */
    @After
    fun close() = screen.close()

    /**
     * Selects the settings item and idles the main looper for up to 20 s until versionNameTextView
     * exists, so later findViewById calls do not return null.
     */
    private fun openSettings() = SignedInMainScreen.openSettings(activity)

    @Test
    fun linksOpenCustomTabsFeedbackOpensItsScreenAndTheVersionIsShown() {
        openSettings()
        assertEquals("Version 1.29.0", activity.findViewById<TextView>(R.id.versionNameTextView).text.toString())
        for ((view, url) in listOf(R.id.termTextView to R.string.termsOfServiceUrl, R.id.privacyTextView to R.string.privacyPolicyUrl)) {
            activity.findViewById<TextView>(view).performClick()
            // nextStartedActivity removes and returns the oldest recorded intent, so each turn of
            // the loop reads the intent its own click started.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // CustomTabsIntent.Builder puts EXTRA_SESSION even when no session is bound, so the
            // extra tells a Custom Tabs launch apart from a plain VIEW intent.
            assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
            assertEquals(activity.getString(url), intent.dataString)
        }
        activity.findViewById<TextView>(R.id.feedbackTextView).performClick()
        assertEquals(IZAFeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun shakeSwitchTurnsTheListenerOffAndOnAndRemembersIt() {
        openSettings()
        val switch = activity.findViewById<SwitchCompat>(R.id.shakeToFeedbackSwitch)
        val sensors = shadowOf(activity.getSystemService(SensorManager::class.java))
        val prefs = ZennonixFeedbackHelper.feedbackModule.getPreferences()
        assertTrue(switch.isChecked)
        switch.performClick()
        // The default given to getBoolean is the opposite of the expected value, so this passes
        // only if turning the switch off really wrote false.
        assertFalse(prefs.getBoolean("dontShowShakePopUp", true))
        assertFalse(sensors.hasListener(ShakeModule.shakeSensor.shakeDetector))
        switch.performClick()
        // Here the default is false, so only a stored true passes after the switch is turned back
        // on.
        assertTrue(prefs.getBoolean("dontShowShakePopUp", false))
        assertTrue(sensors.hasListener(ShakeModule.shakeSensor.shakeDetector))
    }

    @Test
    fun signOutAsksThenSignsOutAndOpensTheLandingScreen() {
        openSettings()
        activity.findViewById<TextView>(R.id.signoutTextView).performClick()
        // getLatestDialog returns the most recently shown dialog, which right after the click is
        // the confirmation.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the positive button, the latest dialog is now the progress one, and it must be
        // showing before sign-out completes.
        val progress: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        // Sign-out finishes asynchronously, so this idles the main looper until the activity
        // finishes; only then are the user, the dialog and the started intent checked.
        SignedInMainScreen.waitUntil("landing screen") { activity.isFinishing }
        assertNull(AuthManager.getInstance(activity).getCurrentUser())
        assertFalse(progress.isShowing)
        assertEquals(LandingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
