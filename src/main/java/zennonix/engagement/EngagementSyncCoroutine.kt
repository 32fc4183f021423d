/*
 * Uploads stored engagement records one at a time while holding a shared mutex. It returns early
 * when tracking is disabled in preferences or another sync holds the mutex. It deletes records
 * older than seven days, then walks the records from the first onward, sending each through the
 * manager and saving the outcome in preferences. Status 5 marks sync as blocked and stops.
 */
package zennonix.engagement

import android.util.Log
import app.services.ServiceLocator
import zennonix.core.ZennonixRuntime
import zennonix.util.ZennonixUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.util.Calendar

internal class EngagementSyncCoroutine(
  private val engagementManager: EngagementSyncManager,
  private val withoutRetry: Boolean,
) : suspend (CoroutineScope) -> Unit {
  /** The withContext form: (manager, withoutRetry, completion). */
  constructor(engagementManager: EngagementSyncManager, withoutRetry: Boolean, completion: Continuation<*>?) :
    this(engagementManager, withoutRetry)

  override suspend fun invoke(scope: CoroutineScope) = run()

  internal suspend fun run() {
    val mutex = engagementManager.syncMutex
    if (!(ServiceLocator.getPreferences().getBoolean("engagement_tracking_status", true))) {
      if (ZennonixUtils.isDebugEnabled()) {
        Log.d("Zennonix Debug", "Engagement not added due to disabled status.", null)
      }
      return
    }
    // A sync already in progress makes this call return at once instead of waiting for the lock.
    if (mutex.isLocked) {
      if (ZennonixUtils.isDebugEnabled()) {
        Log.d("Zennonix Debug", "Sync Engagement mutex has been locked.", null)
      }
      return
    }
    mutex.lock()
    try {
      // Calendar field 5 is the day of month, so the cutoff is the current time minus seven days.
      val calendar = Calendar.getInstance().apply { add(5, -7) }
      ZennonixRuntime.runInDatabase(engagementManager.database) { db ->
        db.engagementDao().deleteEngagementsBefore(calendar.timeInMillis)
      }

      var engagementStats: EngagementStats? = ZennonixRuntime.runInDatabase(engagementManager.database) { db ->
        db.engagementDao().getFirstEngagement()
      }

      val maxRetries = engagementManager.maxRetries
      var j = 0
      while (engagementStats != null && j < maxRetries) {
        val it = engagementStats
        val message = "Engagement Stats:" + it.statsJson
        if (ZennonixUtils.isDebugEnabled()) {
          Log.d("Zennonix Debug", message, null)
        }

        val k = engagementManager.sendEngagement(
          engagementManager,
          it.rowId,
          it.deviceRowId,
          it.userRowId,
          it.statsJson
        )
        val tag = engagementManager.preferences
        // Every status except 3 updates the last-synced time, including the blocking status 5.
        if (k.statusCode != 3) {
          val action2 = tag.edit()
            action2.putLong("lastEngagementSyncedTime", System.currentTimeMillis())
          action2.apply()
        }
        if (k.statusCode == 5) {
          val action = tag.edit()
            action.putBoolean("isEngagementSyncBlocked", true)
          action.apply()
          return
        }
        val action1 = tag.edit()
          action1.putBoolean("isEngagementSyncBlocked", false)
        action1.apply()

        // j counts records sent, so maxRetries limits how many records one run uploads; the loop
        // also ends when no next record exists.
        j++
        if (withoutRetry) {
          return
        }
        engagementStats = ZennonixRuntime.runInDatabase(engagementManager.database) { db ->
          db.engagementDao().getNextEngagement(engagementStats)
        }
      }
    } finally {
      // Unlocking in finally releases the mutex on the early returns and when an exception is
      // thrown.
      mutex.unlock()
    }
  }
}
