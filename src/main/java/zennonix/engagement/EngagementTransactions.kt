package zennonix.engagement

import java.util.concurrent.Callable

/** Inserts one EngagementStats row (run through CoroutinesRoom.execute in a transaction). */
internal class EngagementStatsTransaction(
    private val dao: EngagementDao,
    private val stats: EngagementStats,
    private val kind: Int,
) : Callable<Long> {
    /**
     * Returns the row id the insert produced.
     */
    override fun call(): Long = dao.insert(stats)
}

/**
 * Sets a row's last attempt time: flag 0 puts back the time saved before a failed try
 * (SharedSqlStatement 20), flag 1 records a finished try and gives its retry back (19).
 */
internal class EngagementRowsTransaction(
    private val dao: EngagementDao,
    private val timestamp: Long,
    private val rowId: Int,
    private val flag: Int,
) : Callable<Int> {
    /**
     * Any flag other than 0 takes the release statement, not just 1. The timestamp binds first,
     * then the rowId.
     */
    override fun call(): Int =
        dao.execute(if (flag == 0) dao.setLastAttempt else dao.releaseAttempt, timestamp, rowId.toLong())
}

/** After an upload: 1 (sent) deletes the row (15), 0 (failed) counts the failure on it (14). */
internal class EngagementRowUpdate(
    private val dao: EngagementDao,
    private val rowId: Int,
    private val sent: Int,
) : Callable<Int> {
    /**
     * Any value other than 1 counts as a failure. The rowId is the only argument bound.
     */
    override fun call(): Int =
        dao.execute(if (sent == 1) dao.deleteRow else dao.countFailure, rowId.toLong())
}
