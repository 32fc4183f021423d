package com.zoho.zennonix.core

import android.os.Looper
import app.services.ServiceLocator
import com.zoho.workerlyagent.track.ZennonixTrackUtil
import com.zoho.workerlyagent.ui.landing.LandingActivity
import com.zoho.zennonix.SdkStandIn
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zennonix.core.ZennonixFeature

/** The SDK's core as AgentApplication starts it: screens, events and the flush to the stand-in (issue 7). */
@RunWith(RobolectricTestRunner::class)
class SdkCoreTest {
    private val server = SdkStandIn.server

    /** The SDK's services outlive each test's application (SdkStandIn): AgentApplication's init sets them up again. */
    @Before
    fun freshSetup() {
        ZennonixFeature.started.set(false)
        shadowOf(Looper.getMainLooper()).idle()
        // A fresh install's consent, as AgentApplication sets it (an earlier test may have changed the static one).
        ServiceLocator.trackingSettings().updateConsent(1)
    }

    private fun show(screen: Class<out android.app.Activity>) {
        Robolectric.buildActivity(screen).setup().pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the stand-in holds under the registered device, after flushes (one stored row each) until it is all sent. */
    private fun uploaded(expected: String): List<JSONObject> {
        SdkStandIn.flushUntilUploaded(expected)
        // The device is registered with the stand-in before the first upload.
        val deviceId = runBlocking { ServiceLocator.getSession().getCurrentDevice()!!.deviceId }
        assertTrue("$deviceId ${server.allEngagements().keys}", server.device(deviceId) != null)
        return server.engagements(deviceId).map { JSONObject(it) }
    }

    @Test
    fun twoScreensAndTwoEventsReachTheStandInUnderTheRegisteredDeviceAndAnInvalidNameDoesNot() {
        // The first resume starts the session, which registers the device; stats are kept only for a stored device.
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        SdkStandIn.waitFor { runBlocking { ServiceLocator.getSession().getCurrentDevice() } != null }
        show(ZennonixAnalyticsSettingsActivity::class.java)
        show(LandingActivity::class.java)
        ZennonixTrackUtil.trackEvent("shiftViewed-tests")
        ZennonixTrackUtil.trackEvent("tempCalled-tests")
        ZennonixTrackUtil.trackEvent("bad name-tests")
        ZennonixTrackUtil.trackEvent("ap_reserved-tests")
        // Each event is stored on its own worker, so their rows may come in either order.
        SdkStandIn.flushUntilUploaded("shiftViewed")
        val bodies = uploaded("tempCalled")
        val events = bodies.flatMap { b -> b.optJSONArray("events")?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: emptyList() }
        val screens = bodies.flatMap { b -> b.optJSONArray("screens")?.let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("screen") } } ?: emptyList() }
        assertTrue(bodies.toString(), events.any { it.getString("eventname") == "shiftViewed" && it.getString("groupname") == "tests" })
        assertTrue(bodies.toString(), events.any { it.getString("eventname") == "tempCalled" })
        assertTrue(screens.toString(), screens.containsAll(listOf(LandingActivity::class.java.canonicalName, ZennonixAnalyticsSettingsActivity::class.java.canonicalName)))
        assertFalse(bodies.any { it.toString().contains("bad name") || it.toString().contains("ap_reserved") })
    }
}
