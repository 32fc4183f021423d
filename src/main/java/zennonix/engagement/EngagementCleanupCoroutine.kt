package zennonix.engagement

import com.zoho.apptics.core.AppticsDB

/**
 * Runs a row transaction using timestamp as the bound, with the given mode and flag 1.
 */
internal class EngagementCleanupCoroutine(
  private val mode: Int,
  private val timestamp: Long,
) : suspend (AppticsDB) -> Unit {
  override suspend fun invoke(database: AppticsDB) {
    val dao = database.engagementDao()
    com.bumptech.glide.e_2.u(dao.db, EngagementRowsTransaction(dao, timestamp, mode, 1))
  }

}
