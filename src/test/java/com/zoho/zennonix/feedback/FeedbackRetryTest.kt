package com.zoho.zennonix.feedback

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import app.feedback.ZennonixFeedbackHelper
import app.services.ServiceLocator
import com.zoho.zennonix.SdkStandIn
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedbackRetryTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = SdkStandIn.server

    @Before
    fun context() {
        // With the plain Application chosen in Config, the app's own start-up does not run, so the
        // context the helper and the service use is set here.
        ServiceLocator.context = app
    }

    /** Runs the sending service the way the system would for the intent that started it. */
    private fun runSender(started: Intent) {
        assertEquals(SendFeedbackForegroundService::class.java.name, started.component!!.className)
        // startCommand returns before the send ends, so the test waits up to 10 s for the service
        // to stop itself and only then destroys it.
        val controller = Robolectric.buildService(SendFeedbackForegroundService::class.java, started).create().startCommand(0, 1)
        SdkStandIn.waitFor(10000) { shadowOf(controller.get()).isStoppedBySelf }
        controller.destroy()
    }

    /** A send the stand-in refuses is kept and leaves the retry notification; its RETRY sends it. */
    @Test
    fun aRefusedSendLeavesTheRetryNotificationAndRetrySendsIt() {
        server.feedback.refuse = true
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            ZennonixFeedbackHelper.launchFeedback(host, "1", 12)
            val screen = Robolectric.buildActivity(IZAFeedbackActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            screen.feedbackMessage.setText("Kept for the retry")
            shadowOf(screen).clickMenuItem(R.id.action_send)
            var started: Intent? = null
            // The start of the service can come after the click returns, so the test polls
            // nextStartedService until it records the intent.
            SdkStandIn.waitFor(10000) { started = shadowOf(app).nextStartedService; started != null }
            runSender(started!!)
        } finally {
            server.feedback.refuse = false
        }

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        val retry = notifications.last().actions.single()
        assertEquals(app.getString(R.string.zennonix_feedback_retry_button), retry.title.toString())
        assertNotNull(notifications.last().deleteIntent)

        // savedIntent is the intent wrapped in the action's PendingIntent, which the system would
        // deliver when the user taps RETRY.
        val sent = shadowOf(retry.actionIntent).savedIntent
        assertEquals("RETRY", sent.action)
        FeedbackReceiver().onReceive(app, sent)
        runSender(shadowOf(app).nextStartedService)
        SdkStandIn.waitFor(10000) { server.feedback.feedbacks.values.any { it.contains("Kept for the retry") } }
        assertEquals(1, server.feedback.feedbacks.values.count { it.contains("Kept for the retry") })
    }
}
