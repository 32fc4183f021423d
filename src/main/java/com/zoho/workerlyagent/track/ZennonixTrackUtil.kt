package com.zoho.workerlyagent.track

import android.util.Log
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import app.analytics.c_2
import n7.e_2
import zennonix.core.f_2
import java.util.regex.Pattern

object ZennonixTrackUtil {

    /**
     * The event must look like "name-group" with exactly one hyphen, so "login-auth" is split into
     * "login" and "auth". Any other shape is only logged and then dropped.
     */
    fun trackEvent(event : String){
        val listeners = c_2.a
        if(event.contains("-")){
            val eventParts = event.split("-")
            if(eventParts.size == 2){
                val eventName = eventParts[0]
                val eventGroup = eventParts[1]
                // A name or group starting with "ap_", in any case, is rejected.
                if(!(eventName.startsWith("ap_", ignoreCase = true) || eventGroup.startsWith("ap_", ignoreCase = true))){
                    // Each part must start with a letter and may only contain letters, digits and
                    // underscores, up to 100 characters in total.
                    val pattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,99}$")
                    if(pattern.matcher(eventName).matches() && pattern.matcher(eventGroup).matches()) {

                        /* Add the provided event to the in-app ratings listeners. */
                        for (listener in listeners) {
                            val eventKey = q9.i(eventGroup, eventName)
                            // The criteria and counts are shared across threads, so they are read
                            // and updated under this lock.
                            synchronized(ZennonixInAppRatings.u) {
                                // Count the event for the first matching rating criteria and show the popup if due
                                val ratingCriteria = ZennonixInAppRatings.q
                                for (index in 0 until ratingCriteria.size()) {
                                    val criteria: q9.a_2 = ratingCriteria.valueAt(index)
                                    // Only the first criteria whose event map contains the key is
                                    // counted, and then the loop stops. With an anchor requirement
                                    // (e) the popup is also gated on the h map.
                                    if (criteria.c.containsKey(eventKey)) {
                                        val eventCounts = ZennonixInAppRatings.r
                                        if (eventCounts.containsKey(eventKey)) {
                                            val count = eventCounts[eventKey]
                                            eventCounts[eventKey] = if (count != null) count + 1 else 1
                                        } else {
                                            eventCounts[eventKey] = 1
                                        }
                                        if (criteria.e) {
                                            if (criteria.h.containsKey(eventKey.a) && criteria.h.containsValue(eventKey.b)) {
                                                val popupId = ZennonixInAppRatings.p()
                                                // A popup id of 0 means there is no popup to show.
                                                if (popupId != 0L) {
                                                    if (e_2.m()) {
                                                        Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.", null)
                                                    }
                                                    val msg = "ZennonixRatings- event name: ${eventKey.b} group name: ${eventKey.a}"
                                                    if (e_2.m()) {
                                                        Log.d("Zennonix Debug", msg, null)
                                                    }
                                                    ZennonixInAppRatings.y(popupId)
                                                }
                                            }
                                        } else {
                                            val popupId = ZennonixInAppRatings.p()
                                            if (popupId != 0L) {
                                                if (e_2.m()) {
                                                    Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using without the anchor point.", null)
                                                }
                                                val msg = "ZennonixRatings- event name: ${eventKey.b} group name: ${eventKey.a}"
                                                if (e_2.m()) {
                                                    Log.d("Zennonix Debug", msg, null)
                                                }
                                                ZennonixInAppRatings.y(popupId)
                                            }
                                        }
                                        break
                                    }
                                    // This branch runs only for criteria that do not list the
                                    // event. It can still show an anchored popup, but it does not
                                    // count the event.
                                    if (criteria.e && criteria.h.containsKey(eventKey.a) && criteria.h.containsValue(eventKey.b)) {
                                        if (e_2.m()) {
                                            Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.", null)
                                        }
                                        val msg = "ZennonixRatings- event name: ${eventKey.b} group name: ${eventKey.a}"
                                        if (e_2.m()) {
                                            Log.d("Zennonix Debug", msg, null)
                                        }
                                        val popupId = ZennonixInAppRatings.p()
                                        if (popupId != 0L) {
                                            ZennonixInAppRatings.y(popupId)
                                        }
                                    }
                                }
                            }
                            val msg = "ZennonixRatings- The $eventName has been added to the in-app rating listener."
                            if (e_2.m()) {
                                Log.d("Zennonix Debug", msg, null)
                            }
                        }

                        /* Register the event with the analytics module. */
                        val manager: n8.b_2 = m8.b_2.c.value

                        val event1 = n8.a_2(eventName, eventGroup)
                        // Field h is explicitly set to null before the event is registered.
                        event1.h = null

                        event1.d = System.currentTimeMillis()
                        event1.e = f_2.k
                        event1.c = manager.a.c
                        event1.f = e_2.k()
                        event1.g = e_2.e()

                        j8.b_2.a.e(event1)
                        val msg = "$event1 has been successfully registered."
                        if (e_2.m()) {
                            Log.d("Zennonix Debug", msg, null)
                        }
                    }
                    else{
                        if (e_2.m()) {
                            Log.e("Zennonix Debug", "Invalid event or group name. Please provide a valid one.", null)
                        }
                    }
                }
                else{
                    if (e_2.m()) {
                        Log.e("Zennonix Debug", "Event and group names are reserved in Zennonix; they cannot be used as custom events.", null)
                    }
                }
            }
            else{
                if (e_2.m()) {
                    Log.e("Zennonix Debug", "The combination of the event and group string is invalid, resulting in a size that is not equal to 2.", null)
                }
            }
        }
        else{
            if (e_2.m()) {
                Log.e("Zennonix Debug", "The combination of the event and group string is invalid.", null)
            }
        }
    }
}
