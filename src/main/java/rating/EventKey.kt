package rating

/**
 * An event's key in the rating criteria and hit counts: its group and its name.
 */
data class EventKey(val group: String, val name: String)
