package app.push

import app.zennonix.network.ApiResponse
import com.zoho.apptics.core.AppticsDB

/**
 * The database step after a channel stats upload: sent rows are deleted, rows of a failed upload
 * count one more failure (rows at the limit are dropped by the stats cleanup).
 */
internal class CrashRepository(private val response: ApiResponse, private val stats: List<PnStats>) : suspend (AppticsDB) -> Unit {
    override suspend fun invoke(db: AppticsDB) {
        // One statement serves every row: on success each sent row is deleted, on failure its
        // syncFailedCounter goes up by one.
        val sql = if (response.success) "DELETE FROM PNStats WHERE rowId = ?" else "UPDATE PNStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId = ?"
        val database = db.openHelper.writableDatabase
        for (stat in stats) database.execSQL(sql, arrayOf<Any>(stat.rowId))
    }
}
