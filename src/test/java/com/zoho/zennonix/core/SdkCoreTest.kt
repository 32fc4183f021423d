package com.zoho.zennonix.core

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

/** The SDK's core from the app's start: screens, sessions and events reach the stand-in as the user comes and goes. */
@RunWith(RobolectricTestRunner::class)
class SdkCoreTest {
    /**
     * Shared by every test class in the JVM, so rows of earlier tests are mixed in with this
     * test's.
     */
    private val server = SdkStandIn.server

    @Before
    fun freshStart() {
        // Robolectric builds a new application for each test but keeps the SDK's statics, so they
        // are reset here.
        SdkStandIn.freshStart()
        // A fresh install's consent, as AgentApplication sets it (an earlier test may have changed the static one).
        ServiceLocator.trackingSettings().updateConsent(1)
    }

    /** What the stand-in holds under the registered device, [key]'s entries of each upload. */
    private fun uploaded(key: String): List<JSONObject> {
        // Gives an empty list before a device is registered, so the wait loops keep polling rather
        // than failing here.
        val deviceId = runBlocking { ServiceLocator.getSession().getCurrentDevice() }?.deviceId ?: return emptyList()
        // A body without [key] adds nothing.
        return server.engagements(deviceId).map { JSONObject(it) }.flatMap { body ->
            body.optJSONArray(key)?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: emptyList()
        }
    }

    /** The first resume's sync asks for the module updates while the user stays on the screen the app starts on. */
    @Test
    fun theLandingScreensFirstResumeFetchesTheModuleUpdates() {
        // As if the 15 s since an earlier test's fetch had passed.
        ServiceLocator.getScreenTracker().updatesFlagTime = 0L
        // Earlier tests' fetches stay in the request log, so only an increase over this count
        // shows this test's fetch.
        val before = server.requests().count { it.endsWith("getupdates") }
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        SdkStandIn.waitFor { server.requests().count { it.endsWith("getupdates") } > before }
        // Repeats the wait's check, because waitFor does not fail; the request list is printed if
        // it does not hold.
        assertTrue(server.requests().toString(), server.requests().count { it.endsWith("getupdates") } > before)
    }

    @Test
    fun theLandingScreenAndEachSessionWithItsLengthReachTheStandIn() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup()
        // Read after setup, so the landing screen's first session starts no later than this. Only
        // sessions after a return to the foreground pass the filters below.
        val started = System.currentTimeMillis()
        Thread.sleep(20)
        SdkStandIn.backgroundUntil(landing) {
            uploaded("screens").any { it.getString("screen") == LandingActivity::class.java.canonicalName && it.getLong("sessionstarttime") >= started } &&
                uploaded("sessions").count { it.getLong("starttime") >= started && it.getLong("endtime") > it.getLong("starttime") } >= 2
        }
        val sessions = uploaded("sessions").filter { it.getLong("starttime") >= started }
        assertTrue(sessions.toString(), sessions.count { it.getLong("endtime") > it.getLong("starttime") } >= 2)
        assertTrue(uploaded("screens").toString(), uploaded("screens").any { it.getString("screen") == LandingActivity::class.java.canonicalName && it.getLong("sessionstarttime") >= started })
    }

    @Test
    fun twoScreensAndTwoEventsReachTheStandInAndAnInvalidNameDoesNot() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup()
        // Paused first, so the settings screen is the resumed one and gets recorded as a second
        // screen.
        landing.pause()
        Robolectric.buildActivity(ZennonixAnalyticsSettingsActivity::class.java).setup().pause().stop().destroy()
        landing.resume()
        ZennonixTrackUtil.trackEvent("shiftViewed-tests")
        ZennonixTrackUtil.trackEvent("tempCalled-tests")
        // A name with a space and one starting with ap_ are expected never to leave the device.
        ZennonixTrackUtil.trackEvent("bad name-tests")
        ZennonixTrackUtil.trackEvent("ap_reserved-tests")
        // Waits only for the two valid names; the invalid ones are checked once the valid ones are
        // in.
        SdkStandIn.backgroundUntil(landing) { uploaded("events").map { it.getString("eventname") }.containsAll(listOf("shiftViewed", "tempCalled")) }
        val events = uploaded("events")
        assertTrue(events.toString(), events.any { it.getString("eventname") == "shiftViewed" && it.getString("groupname") == "tests" })
        assertTrue(events.toString(), events.any { it.getString("eventname") == "tempCalled" })
        assertTrue(uploaded("screens").map { it.getString("screen") }.contains(ZennonixAnalyticsSettingsActivity::class.java.canonicalName))
        // Searches the raw bodies of every device, so a rejected name under any key or device
        // fails the test.
        assertFalse(server.allEngagements().values.flatten().any { it.contains("bad name") || it.contains("ap_reserved") })
    }
}
