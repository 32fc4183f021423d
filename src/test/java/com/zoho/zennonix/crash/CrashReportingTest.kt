package com.zoho.zennonix.crash

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.os.Looper
import app.crashreport.CrashJsonBuilder
import app.services.ServiceLocator
import com.zoho.workerlyagent.ui.landing.LandingActivity
import com.zoho.zennonix.SdkStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager

/** Crash, ANR and non-fatal reporting, from the start (AgentApplication) to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CrashReportingTest {
    private val server = SdkStandIn.server
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each access reads the state left by this test's
     * freshStart and not the state from when the test object was built.
     */
    private val tracker get() = ZennonixCrashTracker.t.value

    /** The SDK's services outlive each test's application (SdkStandIn): AgentApplication's init sets them up again. */
    @Before
    fun freshSetup() {
        SdkStandIn.freshStart()
        // Every test starts with uploads accepted; only the tests that need a refusal switch
        // throttle on.
        server.exceptions.throttle = false
        // Runs the start-up work queued on the main looper, so the test begins with it done.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The 15 s pause between exception syncs is lifted, as if that time had passed. */
    private fun sync(block: suspend () -> Unit) {
        ServiceLocator.getPreferences().edit().remove("lastExceptionsSyncedTime").remove("isExceptionSyncBlocked").commit()
        runBlocking { block() }
    }

    private fun uploaded(kind: String, text: String) = server.exceptions.uploads(kind).count { it.body.contains(text) }

    @Test
    fun anUncaughtExceptionKeptWhileTheStandInRefusesGoesOutOnTheNextStartWithItsStackTrace() {
        server.exceptions.throttle = true
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        // The test already runs on the main thread, so runOnUiThread runs the block at once and
        // the exception reaches runCatching with a stack trace through this test class, which the
        // last assertion looks for.
        val thrown = runCatching { activity.runOnUiThread { throw IllegalStateException("landing broke") } }.exceptionOrNull()!!
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Looper.getMainLooper().thread, thrown)
        val preferences = ServiceLocator.getPreferences()
        // The refused upload sets isExceptionSyncBlocked, so waiting on that flag proves the
        // attempt was made before the test asserts that nothing arrived.
        SdkStandIn.waitFor { preferences.getBoolean("isExceptionSyncBlocked", false) }
        assertEquals(0, uploaded("1", "landing broke"))

        // The next start, a minute later, with the stand-in answering again: the landing screen's resume sends it.
        server.exceptions.throttle = false
        preferences.edit().remove("lastExceptionsSyncedTime").remove("isExceptionSyncBlocked").commit()
        SdkStandIn.freshStart()
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        SdkStandIn.waitFor { uploaded("1", "landing broke") > 0 }
        val body = server.exceptions.uploads("1").last { it.body.contains("landing broke") }.body
        // The report body still carries the stack trace, so the test class name appears in it.
        assertTrue(body.contains("CrashReportingTest"))
    }

    @Test
    fun aRecordedAnrExitReachesTheStandIn() {
        val manager = app.getSystemService(ActivityManager::class.java)
        shadowOf(manager).addApplicationExitInfo(
            ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setProcessName(app.packageName)
                .setReason(ApplicationExitInfo.REASON_ANR)
                .setTimestamp(System.currentTimeMillis())
                .setDescription("Input dispatching timed out")
                .setTraceInputStream("\"main\" prio=5 tid=1 Blocked\n  at com.zoho.workerlyagent.Slow.wait(Slow.java:7)\n\n----- end 1234 -----\n".byteInputStream())
                .build())
        // After release, the test polls until an "anr" upload carries the frame text from the
        // trace stream given above.
        ZennonixCrashTracker.release()
        SdkStandIn.waitFor { uploaded("anr", "Slow.java") > 0 }
        assertTrue(uploaded("anr", "Slow.java") > 0)
    }

    @Test
    fun aNonFatalReachesTheStandInAndARefusedUploadKeepsItForTheNextTry() {
        server.exceptions.throttle = true
        // Each step goes through sync so the pause between syncs cannot skip it; with throttle on,
        // the sync that follows must upload nothing.
        sync { tracker.sendCrashEvent(CrashJsonBuilder.build(IllegalArgumentException("caught and kept")), false) }
        sync { tracker.syncNonFatals() }
        assertEquals(0, uploaded("2", "caught and kept"))

        server.exceptions.throttle = false
        sync { tracker.syncNonFatals() }
        assertEquals(1, uploaded("2", "caught and kept"))
    }
}
