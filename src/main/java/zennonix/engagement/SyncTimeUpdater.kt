package zennonix.engagement

import com.zoho.apptics.core.AppticsDB

/**
 * Runs a row transaction from the last engagement row id recorded by the manager, with the given
 * mode and flag 0.
 */
internal class SyncTimeUpdater(
  private val mode: Int,
  private val manager: EngagementSyncManager,
) : suspend (AppticsDB) -> Unit {
  override suspend fun invoke(database: AppticsDB) {
    val dao = database.engagementDao()
    val rowId: Long = manager.lastEngagementRowId.get()
    com.bumptech.glide.e_2.u(dao.db, EngagementRowsTransaction(dao, rowId, mode, 0))
  }
}
