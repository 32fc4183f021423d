/*
 * A feature object for cross-promotion that exposes the screen tracker's promotion data and a
 * ClientProvider cast from lazyPrimary when the object initialises; it has no event handlers and
 * releases nothing.
 */
package com.zoho.zennonix.crosspromotion

import zennonix.core.ZennonixFeature
import zennonix.core.Feature
import zennonix.engagement.ClientProvider
import app.services.ServiceLocator

object ZennonixCrossPromotion : ZennonixFeature() {

    val promotionLiveData = ServiceLocator.getScreenTracker().lanviTecData
    val promotionState:ClientProvider = lazyPrimary.value as ClientProvider
    override fun getFeature(): Feature = Feature.CROSS_PROMOTION

    override fun release() {
    }

    override fun getEventSender(): Nothing? = null

    override fun getSessionHandler(): Nothing? = null

    override fun getEngagementHandler(): Nothing? = null
}
