/*
 * Turns a JSON payload into a stored engagement-stats record. It resolves the device row id,
 * giving up if there is no device, then resolves the user row id. It attaches the JSON and the
 * last sync timestamp and hands an insert coroutine to the runtime's database runner.
 */
package zennonix.engagement

import android.util.Log
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime
import zennonix.util.ZennonixUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import org.json.JSONObject

internal class EngagementStatsSaver(
  private val manager: EngagementSyncManager,
  private val syncType: Int,
  private val json: JSONObject,
) : suspend (CoroutineScope) -> Unit {
  /** The withContext form: (manager, syncType, json, completion). */
  constructor(manager: EngagementSyncManager, syncType: Int, json: JSONObject, completion: Continuation<*>?) :
    this(manager, syncType, json)

  override suspend fun invoke(scope: CoroutineScope) = invoke()

  internal suspend operator fun invoke() {
    var registeredFeatures: Int = manager.deviceManager.deviceRowId
    // -1 means no cached device row id; without a current device the stats are dropped and nothing
    // is logged.
    if (registeredFeatures == -1) {
      registeredFeatures = manager.deviceManager.getCurrentDevice()?.rowId ?: return
    }

    var rowId: Int = manager.userManager.currentUserRowId.get()
    if (rowId == -1) {
      // With no user the id stays -1, the same value stored for user-less sync types.
      rowId = manager.userManager.getUser()?.rowId ?: -1
    }

    // Sync types 4 and 5 are stored without a user.
    val userRowId: Int = if (syncType != 4 && syncType != 5) rowId else -1
    val engagementStats = EngagementStats(registeredFeatures, userRowId)
    val jsonStr = json.toString()
    engagementStats.statsJson = jsonStr
    engagementStats.sessionStartTime = ZennonixFeature.lastSyncTimestamp
    val message = "Engagement Stats:" + jsonStr
    if (ZennonixUtils.isDebugEnabled()) {
      Log.d("Zennonix Debug", message, null)
    }
    val db = manager.database
    ZennonixRuntime.runInDatabase(db, EngagementInsertCoroutine(engagementStats, 0))
    if (ZennonixUtils.isDebugEnabled()) {
      Log.d("Zennonix Debug", "Engagement Stats insert into Database", null)
    }
  }
}
