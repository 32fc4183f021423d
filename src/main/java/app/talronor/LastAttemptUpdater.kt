/*
 * Writes a last-attempt timestamp to the given rows, with mode choosing the table: 1 runs
 * TalroNorRetryTask on the TalroNor DAO, 2 runs AnrStatsTimestampTask on the non-fatal stats DAO,
 * each in one transaction.
 */
package app.talronor

import zennonix.util.ZennonixUtils
import com.zoho.apptics.core.AppticsDB

class LastAttemptUpdater(private val mode : Int, private val rows : ArrayList<Int?>, private val timestamp: Long) {

    suspend fun updateLastAttempt(zennonixDB: AppticsDB) {
        when(mode) {
            1 -> {
                val talroNorDao = zennonixDB.talroNorDao()
                withTransaction(talroNorDao.db, TalroNorRetryTask(talroNorDao, rows, timestamp, 1))
            }
            2 -> {
                val nonFatalStatsDao = zennonixDB.nonFatalStatsDao()
                withTransaction(nonFatalStatsDao.db, AnrStatsTimestampTask(nonFatalStatsDao, rows, timestamp, 2))
            }
            else -> {
                // Any other mode returns early, so nothing is written and nothing is logged.
                return
            }
        }
        ZennonixUtils.logd("ZennonixCrashTracker - Updated the last attempt time for rows: $rows")
    }
}
