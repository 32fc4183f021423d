package rating

/**
 * One rating criteria set from getupdates' rateus block: weights (score based) or hit counts per
 * event, screen and session duration, all of which must be met, and an optional anchor.
 */
class AndCriteria(
    val eventsCriteria: HashMap<EventKey, Int>,
    val screensCriteria: HashMap<String, Int>,
    val sessionCriteria: HashMap<String, Int>,
    val isScoreBased: Boolean
) {
    /**
     * This is the score to reach when isScoreBased. The criteria maps then hold weights; otherwise
     * they hold required hit counts.
     */
    var goalScore = 0
    var hasAnchor = false
    /** Anchor events by group: the popup shows only when this event of the group is tracked. */
    val anchorEvents = HashMap<String, String>()
    val anchorScreens = HashSet<String>()
}
