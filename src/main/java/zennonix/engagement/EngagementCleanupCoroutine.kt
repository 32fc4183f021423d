/*
 * Wraps a database action that, given the app database, runs an engagement-row transaction built
 * from a mode and a timestamp inside one writing Room transaction.
 */
package zennonix.engagement

import com.zoho.apptics.core.AppticsDB
import kotlin.coroutines.Continuation

internal class EngagementCleanupCoroutine(
  private val mode: Int,
  private val timestamp: Long,
) : suspend (AppticsDB) -> Unit {
  constructor(mode: Int, timestamp: Long, completion: Continuation<*>?) : this(mode, timestamp)

  override suspend fun invoke(database: AppticsDB) {
    val dao = database.engagementDao()
    androidx.room.CoroutinesRoom.execute(dao.db, true, EngagementRowsTransaction(dao, timestamp, mode, 1))
  }

}
