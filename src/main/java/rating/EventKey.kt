package rating

/** A custom event as the rating criteria name it: its group and its name. */
data class EventKey(val group: String, val name: String)
