package com.zoho.zennonix

import android.os.Looper
import app.feedback.ModuleInitJob
import app.services.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import sdkserver.SdkServer
import java.nio.file.Path

/**
 * One SDK stand-in for the whole test JVM. The SDK's services (ServiceLocator) are static and outlive each test's
 * application under Robolectric, and so does the device they registered: the server that knows it lives as long.
 */
object SdkStandIn {
    val server: SdkServer by lazy { SdkServer(47821, Path.of("stubs/sdk-server/getupdates.json")) }

    /** Idles the main looper until [done] holds, for at most [millis]; the caller's assertions follow. */
    fun waitFor(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Flushes (ModuleInitJob variant 2) until an upload the stand-in received contains [expected]. A flush sends the
     * oldest stored row, and rows of the earlier tests in this JVM come first; the 15 s throttle is lifted each time.
     */
    fun flushUntilUploaded(expected: String) = waitFor(10000) {
        server.allEngagements().values.flatten().any { it.contains(expected) }.also { found ->
            if (!found) {
                ServiceLocator.getPreferences().edit().remove("lastEngagementSyncedTime").commit()
                runBlocking { ModuleInitJob(2).run() }
            }
        }
    }
}
