package rating

/**
 * One criteria set from getupdates rateus; all its entries must be met together (hit based), or
 * their weighted hits must reach goalScore (score based).
 */
class AndCriteria(
    val screensCriteria: HashMap<String, Int>,
    val eventsCriteria: HashMap<EventKey, Int>,
    val sessionCriteria: HashMap<String, Int>,
    val isScoreBased: Boolean
) {
    var goalScore = 0
    var hasAnchor = false
    /** Anchor event name by group. */
    val anchorEvents = HashMap<String, String>()
    val anchorScreens = HashSet<String>()
}
