/*
 * Runs an AnrStatsTimestampTask over the given ANR row ids and timestamp, with flag 1, inside one
 * database transaction.
 */
package app.talronor

import com.zoho.apptics.core.AppticsDB

class AnrRowsMarker(private val rows : ArrayList<Int?>, private val timestamp : Long) {

    suspend fun markRows(zennonixDB: AppticsDB) {
        val anrStatsDao = zennonixDB.anrStatsDaos()
        withTransaction(anrStatsDao.database, AnrStatsTimestampTask(anrStatsDao, rows, timestamp, 1))
    }
}
