package com.zoho.zennonix.crosspromotion

import zennonix.core.ZennonixFeature
import zennonix.core.Feature
import zennonix.engagement.ClientProvider
import app.services.ServiceLocator

/**
 * Cross-promotion feature; it sends no events and handles no sessions or engagement, so release()
 * does nothing.
 */
object ZennonixCrossPromotion : ZennonixFeature() {

    val promotionLiveData = ServiceLocator.screenTracker.crossPromotionLiveData
    /**
     * Evaluated once, when this object is first accessed, and kept from then on.
     */
    val promotionState:ClientProvider = lazyPrimary.value
    override val feature: Feature
        get() = Feature.CROSS_PROMOTION

    override fun release() {
    }

    override val eventSender: Nothing?
        get() = null

    override val sessionHandler: Nothing?
        get() = null

    override val engagementHandler: Nothing?
        get() = null
}
