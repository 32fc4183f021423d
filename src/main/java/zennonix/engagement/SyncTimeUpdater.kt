/*
 * Runs an engagement-row transaction with the manager's last engagement row id, the given mode and
 * a trailing 0 inside a writing Room transaction. The row id is read when the action runs, not
 * when it is built.
 */
package zennonix.engagement

import com.zoho.apptics.core.AppticsDB
import kotlin.coroutines.Continuation

internal class SyncTimeUpdater(
  private val mode: Int,
  private val manager: EngagementSyncManager,
) : suspend (AppticsDB) -> Unit {
  constructor(mode: Int, manager: EngagementSyncManager, completion: Continuation<*>?) : this(mode, manager)

  override suspend fun invoke(database: AppticsDB) {
    val dao = database.engagementDao()
    val rowId: Long = manager.lastEngagementRowId.get()
    androidx.room.CoroutinesRoom.execute(dao.db, true, EngagementRowsTransaction(dao, rowId, mode, 0))
  }
}
