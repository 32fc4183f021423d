/*
 * Sends one batch of crash rows with authentication, by one of two routes. When prefetched is
 * true, it builds a ValidateJob around the repo and runs it with an EngagementRequestSender in
 * variant 0. Otherwise it calls the repo's execute with variant 1. Both routes pass the same
 * limit, list and array to the sender, and log the chosen route only when debug is enabled.
 */
package app.talronor

import android.util.Log
import app.zennonix.network.ApiResponse
import app.zennonix.network.ValidateJob
import zennonix.util.ZennonixUtils
import org.json.JSONArray

class AuthRequestLauncher(
    private val prefetched: Boolean,
    private val crashTracker: CrashTracker,
    private val authType: Int,
    private val requestType: Int,
    private val limit: Int,
    private val list: ArrayList<Int?>,
    private val array: JSONArray
) {
    suspend fun launch(): ApiResponse {
        val repo = crashTracker.zennonixAuthProtocol
        if (prefetched) {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.d(
                    "Zennonix Debug",
                    "ZennonixCrashTracker - Called \"makeRequestWithAuthUsingPreFetchedValues\" method.",
                    null
                )
            }
            // The trailing () invokes the new ValidateJob at once, and its ApiResponse is returned
            // as is.
            return ValidateJob(
                repo, authType, requestType,
                EngagementRequestSender(crashTracker, limit, list, array, 0)
            )()
        }
        if (ZennonixUtils.isDebugEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - Called \"makeNetworkRequestWithAuth\" method.", null)
        }
        return repo.execute(
            authType, requestType,
            EngagementRequestSender(crashTracker, limit, list, array, 1)
        )
    }
}
