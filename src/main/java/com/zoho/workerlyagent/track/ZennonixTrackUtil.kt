/*
 * Validates a custom event string of the form name-group, counts it toward in-app rating criteria
 * when rating listeners exist, then records it with the analytics module. The string must split on
 * "-" into exactly two parts. Neither part may start with "ap_" in any case, and each must match a
 * letter followed by up to 99 letters, digits or underscores. Any failed check only logs an error,
 * and only when debug logging is on. The rating step runs under ZennonixInAppRatings.lock, updates
 * eventHitCounts and may show a popup through findMetCriteriaId and showPopup.
 */
package com.zoho.workerlyagent.track

import android.util.Log
import com.zoho.zennonix.analytics.AnalyticsModuleImpl
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import app.analytics.ListenerRegistry
import app.services.ServiceLocator
import rating.AndCriteria
import rating.EventKey
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import zennonix.engagement.CustomEvent
import zennonix.util.ZennonixUtils
import zennonix.util.ZennonixUtils as AppticsUtils
import java.util.regex.Pattern

object ZennonixTrackUtil {

    /**
     * Example: "login-auth" gives eventName "login" and eventGroup "auth". "login" or "a-b-c" is
     * rejected and dropped without throwing.
     */
    fun trackEvent(event : String){
        // The registry only decides whether the rating step runs; analytics tracking does not
        // depend on it.
        val listeners = ListenerRegistry.listeners
        if(event.contains("-")){
            val eventParts = event.split("-")
            // An empty side, as in "login-", still passes this check and is rejected by the
            // pattern below.
            if(eventParts.size == 2){
                val eventName = eventParts[0]
                val eventGroup = eventParts[1]
                // The reserved-prefix check ignores case, so "AP_x" is refused as well as "ap_x".
                if(!(eventName.startsWith("ap_", ignoreCase = true) || eventGroup.startsWith("ap_", ignoreCase = true))){
                    // Accepts 1 to 100 characters in total, one leading letter plus at most 99
                    // more. So "1abc", or a name of 101 characters, fails. The pattern is compiled
                    // again on each call.
                    val pattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,99}$")
                    if(pattern.matcher(eventName).matches() && pattern.matcher(eventGroup).matches()) {

                        /* Add the provided event to the in-app ratings listeners. */
                        if (listeners.isNotEmpty()) {
                            // EventKey takes the group first, then the name.
                            val eventKey = EventKey(eventGroup, eventName)
                            // Holding the lock keeps the criteria scan, the hit-count update and
                            // the popup choice together against other holders of the same lock.
                            synchronized(ZennonixInAppRatings.lock) {
                                // Count the event for the first matching rating criteria and show the popup if due
                                val ratingCriteria = ZennonixInAppRatings.criteriaMap
                                for (index in 0 until ratingCriteria.size()) {
                                    val criteria: AndCriteria = ratingCriteria.valueAt(index)
                                    // Only the first criteria whose event map contains the key is
                                    // counted, and then the loop stops. With an anchor (hasAnchor)
                                    // the popup is also gated on anchorEvents.
                                    if (criteria.eventsCriteria.containsKey(eventKey)) {
                                        val eventCounts = ZennonixInAppRatings.eventHitCounts
                                        // A missing or null count starts at 1; otherwise it is
                                        // incremented, so a stored 2 becomes 3.
                                        if (eventCounts.containsKey(eventKey)) {
                                            val count = eventCounts[eventKey]
                                            eventCounts[eventKey] = if (count != null) count + 1 else 1
                                        } else {
                                            eventCounts[eventKey] = 1
                                        }
                                        if (criteria.hasAnchor) {
                                            // The hit is counted either way, but a popup is only
                                            // looked for when this event is the anchor event for
                                            // its group.
                                            if (criteria.anchorEvents[eventKey.group] == eventKey.name) {
                                                // An id of 0 is treated as no popup to show.
                                                val popupId = ZennonixInAppRatings.findMetCriteriaId()
                                                if (popupId != 0L) {
                                                    if (ZennonixUtils.isDebugLogEnabled()) {
                                                        Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.", null)
                                                    }
                                                    val msg = "ZennonixRatings- event name: ${eventKey.name} group name: ${eventKey.group}"
                                                    if (ZennonixUtils.isDebugLogEnabled()) {
                                                        Log.d("Zennonix Debug", msg, null)
                                                    }
                                                    ZennonixInAppRatings.showPopup(popupId)
                                                }
                                            }
                                        } else {
                                            val popupId = ZennonixInAppRatings.findMetCriteriaId()
                                            if (popupId != 0L) {
                                                if (ZennonixUtils.isDebugLogEnabled()) {
                                                    Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using without the anchor point.", null)
                                                }
                                                val msg = "ZennonixRatings- event name: ${eventKey.name} group name: ${eventKey.group}"
                                                if (ZennonixUtils.isDebugLogEnabled()) {
                                                    Log.d("Zennonix Debug", msg, null)
                                                }
                                                ZennonixInAppRatings.showPopup(popupId)
                                            }
                                        }
                                        break
                                    }
                                    // Reached only for criteria whose event map lacks the key. An
                                    // anchor match here can still find a met criteria and show a
                                    // popup without counting the event, and the loop continues.
                                    if (criteria.hasAnchor && criteria.anchorEvents[eventKey.group] == eventKey.name) {
                                        if (ZennonixUtils.isDebugLogEnabled()) {
                                            Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.", null)
                                        }
                                        val msg = "ZennonixRatings- event name: ${eventKey.name} group name: ${eventKey.group}"
                                        if (ZennonixUtils.isDebugLogEnabled()) {
                                            Log.d("Zennonix Debug", msg, null)
                                        }
                                        val popupId = ZennonixInAppRatings.findMetCriteriaId()
                                        if (popupId != 0L) {
                                            ZennonixInAppRatings.showPopup(popupId)
                                        }
                                    }
                                }
                            }
                            // Logged whenever listeners exist, even if no criteria contained the
                            // event.
                            val msg = "ZennonixRatings- The $eventName has been added to the in-app rating listener."
                            if (ZennonixUtils.isDebugLogEnabled()) {
                                Log.d("Zennonix Debug", msg, null)
                            }
                        }

                        /* Register the event with the analytics module. */
                        val event1 = CustomEvent(eventName, eventGroup)
                        // The custom properties are explicitly set to null before the event is registered.
                        event1.customProps = null

                        // The event time is wall-clock milliseconds at tracking time, while
                        // sessionStartTime comes from ZennonixFeature.lastSyncTimestamp.
                        event1.time = System.currentTimeMillis()
                        event1.screenName = AnalyticsModuleImpl.screenTracker.currentScreen
                        event1.sessionStartTime = ZennonixFeature.lastSyncTimestamp
                        // AppticsUtils is an import alias of ZennonixUtils.
                        event1.networkStatus = AppticsUtils.getNetworkStatus()
                        event1.serviceProvider = ZennonixRuntime.getServiceProvider(ServiceLocator.getAppContext())

                        // Tracking happens after the ratings lock has been released.
                        AnalyticsModuleImpl.track(event1)
                        val msg = "$event1 has been successfully registered."
                        if (ZennonixUtils.isDebugLogEnabled()) {
                            Log.d("Zennonix Debug", msg, null)
                        }
                    }
                    else{
                        // Invalid events are dropped here, and nothing is thrown or returned to
                        // the caller.
                        if (ZennonixUtils.isDebugLogEnabled()) {
                            Log.e("Zennonix Debug", "Invalid event or group name. Please provide a valid one.", null)
                        }
                    }
                }
                else{
                    if (ZennonixUtils.isDebugLogEnabled()) {
                        Log.e("Zennonix Debug", "Event and group names are reserved in Zennonix; they cannot be used as custom events.", null)
                    }
                }
            }
            else{
                if (ZennonixUtils.isDebugLogEnabled()) {
                    Log.e("Zennonix Debug", "The combination of the event and group string is invalid, resulting in a size that is not equal to 2.", null)
                }
            }
        }
        else{
            if (ZennonixUtils.isDebugLogEnabled()) {
                Log.e("Zennonix Debug", "The combination of the event and group string is invalid.", null)
            }
        }
    }
}
