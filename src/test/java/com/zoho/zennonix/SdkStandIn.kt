package com.zoho.zennonix

import android.os.Looper
import app.services.ServiceLocator
import app.sync2.LifecycleDispatcher
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import zennonix.core.ZennonixFeature
import java.time.Duration
import sdkserver.SdkServer
import java.nio.file.Path

/**
 * One SDK stand-in for the whole test JVM. The SDK's services (ServiceLocator) are static and outlive each test's
 * application under Robolectric, and so does the device they registered: the server that knows it lives as long.
 */
object SdkStandIn {
    /**
     * Created on first use and never stopped, so the uploads of every earlier test in this JVM
     * stay in it. Tests pick out their own rows by start time or by device.
     */
    val server: SdkServer by lazy { SdkServer(47821, Path.of("stubs/sdk-server/getupdates.json")) }

    /** Idles the main looper until [done] holds, for at most [millis]; the caller's assertions follow. */
    fun waitFor(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        // Done is checked before each idle, so this returns at once when it already holds. It
        // returns quietly at the deadline and leaves the failure to the caller's assertion.
        while (!done() && System.currentTimeMillis() < end) {
            // idle() runs only tasks that are already due and does not move the looper's clock.
            // The 20 ms sleep lets the server and background threads get on.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * A new process for the SDK: its static state as the app's start finds it (Robolectric keeps statics between
     * tests). The core setup that AgentApplication launched runs again, and no screen counts as resumed.
     */
    fun freshStart() {
        ZennonixFeature.started.set(false)
        (ServiceLocator.lifecycle.value as LifecycleDispatcher).apply {
            firstResume = false; paused = true; sessionActive = false; currentActivity = null
        }
    }

    /** The user leaves the app: its screen pauses and stops, and the SDK's half second wait for a next screen passes. */
    fun background(screen: ActivityController<*>) {
        screen.pause().stop()
        // One second of looper time is more than the SDK's half-second wait, so the work it
        // delayed runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Goes to the background, and back while [done] does not hold after half a second: each background sends a part
     * of the stored rows, and rows of the earlier tests in this JVM come first. The stored last sync time moves back
     * each time, as if 15 s had passed.
     */
    fun backgroundUntil(screen: ActivityController<*>, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (true) {
            // Without this, a background within 15 s of the last sync would send nothing.
            ServiceLocator.getPreferences().edit().remove("lastEngagementSyncedTime").commit()
            background(screen)
            waitFor(500, done)
            // Done is checked again here because waitFor returns quietly on timeout. The 30 s cap
            // is wall-clock time.
            if (done() || System.currentTimeMillis() > end) return
            // Brings the same screen back to the foreground, so the next pass is a new background.
            screen.restart().resume()
        }
    }
}
