/*
 * Holds one custom event with its timing, screen and device context, and turns it into the JSON
 * record of an engagement upload, with its size measured on that JSON.
 */
package zennonix.engagement

import org.json.JSONObject

/** A custom event tracked by the app as "name-group" (ZennonixTrackUtil.trackEvent). */
class CustomEvent(val eventName: String, val groupName: String) : Engagement {
    var sessionStartTime = 0L
    var time = 0L
    var screenName = ""
    var networkStatus = -1
    var serviceProvider = ""
    var customProps: JSONObject? = null

    override fun type(): Int = EventType.CUSTOM_EVENT

    override fun toJson(): JSONObject = JSONObject().apply {
        put("eventname", eventName)
        put("groupname", groupName)
        put("time", time)
        put("sessionstarttime", sessionStartTime)
        put("screen", screenName)
        put("networkstatus", networkStatus)
        put("serviceprovider", serviceProvider)
        // customprops is left out entirely when no properties were set.
        customProps?.let { put("customprops", it) }
    }

    /**
     * Size is the character count of the serialized JSON, so it grows with every field added to
     * it.
     */
    override fun size(): Int = toJson().toString().length

    override fun toString(): String = "CustomEvent(eventName=$eventName, groupName=$groupName)"
}
