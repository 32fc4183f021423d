/*
 * Registers analytics as a singleton feature whose three listeners share one ScreenTracker, so
 * activity screens, fragment screens and the session all feed the same tracker. Tracked
 * engagements go straight to the ClientProvider held by ServiceLocator.
 */
package com.zoho.zennonix.analytics

import android.content.Context
import app.analytics.AnalyticsStorage
import app.screen.ScreenTracker
import app.services.ServiceLocator
import app.tracking.ActivityScreenListener
import app.tracking.FragmentScreenListener
import app.tracking.SessionScreenListener
import zennonix.core.Feature
import zennonix.core.ZennonixFeature
import zennonix.engagement.ClientProvider
import zennonix.engagement.Engagement

/**
 * The analytics module: screens, the session and custom events go to the engagement manager,
 * which stores them for the engagement upload.
 */
object AnalyticsModuleImpl : ZennonixFeature(), AnalyticsStorage {
    @JvmField
    val screenTracker = ScreenTracker()

    override fun getFeature(): Feature = Feature.ANALYTICS

    /**
     * Each call builds a new listener, but all of them wrap the same screenTracker.
     */
    override fun getEventSender() = ActivityScreenListener(screenTracker)

    override fun getEngagementHandler() = FragmentScreenListener(screenTracker)

    override fun getSessionHandler() = SessionScreenListener(ServiceLocator.getSessionManager(), screenTracker)

    override fun getContext(): Context = ServiceLocator.getContext()

    /**
     * Each engagement is handed to the provider at once, with no buffering in this object.
     */
    override fun track(engagement: Engagement) {
        (ServiceLocator.clientProvider.value as ClientProvider).trackEngagement(engagement)
    }

    override fun release() {
    }
}
