/*
 * Inserts one engagement-stats record by running a stats transaction of the given kind inside a
 * writing Room transaction on the engagement DAO's database.
 */
package zennonix.engagement

import com.zoho.apptics.core.AppticsDB

internal class EngagementInsertCoroutine(
  private val stats: EngagementStats,
  private val kind: Int,
) : suspend (AppticsDB) -> Unit {
  override suspend fun invoke(database: AppticsDB) {
    val dao = database.engagementDao()
    androidx.room.CoroutinesRoom.execute(dao.db, true, EngagementStatsTransaction(dao, stats, kind))
  }
}
