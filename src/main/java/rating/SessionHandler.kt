/*
 * The start time lives in the companion object, so all instances share it. An end event measures
 * the session against the session keys of every criteria set in ZennonixInAppRatings, under its
 * lock.
 */
package rating

import app.sync2.SessionEventListener
import com.zoho.zennonix.rateus.ZennonixInAppRatings

/**
 * Counts an ended session (event 2) under each session criteria key ("30 - 60 Sec", "30+ Sec")
 * whose range holds its length; event 1 starts the session.
 */
class SessionHandler : SessionEventListener {
    override fun onSessionEvent(event: Int) {
        if (event == 1) {
            startedAt = System.currentTimeMillis()
            return
        }
        if (event != 2 || startedAt == 0L) return
        val seconds = (System.currentTimeMillis() - startedAt) / 1000
        // Reset so that a repeated end event without a new start fails the check above and is
        // ignored.
        startedAt = 0L
        val ratings = ZennonixInAppRatings
        synchronized(ratings.lock) {
            val keys = (0 until ratings.criteriaMap.size()).flatMap { ratings.criteriaMap.valueAt(it).sessionCriteria.keys }.toSet()
            for (key in keys) {
                // "30 - 60 Sec" parses to [30, 60] and "30+ Sec" to [30] with no upper bound, so a
                // 45 s session counts under both.
                val bounds = key.removeSuffix(" Sec").removeSuffix("+").split(" - ").map { it.trim().toLong() }
                if (seconds >= bounds[0] && (bounds.size == 1 || seconds <= bounds[1])) {
                    ratings.sessionHitCounts[key] = (ratings.sessionHitCounts[key] ?: 0) + 1
                }
            }
        }
    }

    companion object {
        @Volatile
        var startedAt = 0L
    }
}
