package com.zoho.zennonix.feedback

import android.app.NotificationManager
import android.content.Intent
import app.services.ServiceLocator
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

    @Before
    fun context() {
        ServiceLocator.context = app
    }

    /** A stored feedback that can't be sent leaves the retry notification; its RETRY starts the sender again. */
    @Test
    fun failedOfflineSendLeavesTheRetryNotificationAndRetryStartsTheSenderAgain() {
        ZennonixFeedbackModuleImpl.localFeedbackID = -1
        val controller = Robolectric.buildService(SendFeedbackForegroundService::class.java).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 5000
        while (!shadowOf(controller.get()).isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(20)
        controller.destroy()

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        val retry = notifications.last().actions.single()
        assertEquals(app.getString(R.string.zennonix_feedback_retry_button), retry.title.toString())
        assertNotNull(notifications.last().deleteIntent)

        val sent = shadowOf(retry.actionIntent).savedIntent
        assertEquals("RETRY", sent.action)
        FeedbackReceiver().onReceive(app, sent)
        val started: Intent = shadowOf(app).nextStartedService
        assertEquals(SendFeedbackForegroundService::class.java.name, started.component!!.className)
    }
}
