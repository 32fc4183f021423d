package app.talronor

import android.util.Log
import app.zennonix.network.ApiResponse
import zennonix.logging.DebugLogger
import org.json.JSONArray

class AuthRequestLauncher(
    private val prefetched: Boolean,
    private val crashTracker: CrashTracker,
    private val authType: Int,
    private val requestType: Int,
    private val limit: Int,
    private val list: ArrayList<RetryInfo?>,
    private val array: JSONArray
) {
    /**
     * Prefetched requests use variant 0, which sends through execute. All other requests use
     * variant 1, which sends through e.
     */
    suspend fun launch(): ApiResponse {
        val repo = crashTracker.repository
        if (prefetched) {
            // Logging happens only when debug logging is on, so release runs stay quiet.
            if (DebugLogger.isEnabled()) {
                Log.d(
                    "Zennonix Debug",
                    "ZennonixCrashTracker - Called \"makeRequestWithAuthUsingPreFetchedValues\" method.",
                    null
                )
            }
            // The repository handles authorization and then calls the sender with the scope,
            // token, registration and user info.
            return repo.makeRequestWithAuthUsingPreFetchedValues(
                authType, requestType,
                EngagementRequestSender(crashTracker, limit, list, array, 0)
            )
        }
        if (DebugLogger.isEnabled()) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - Called \"makeNetworkRequestWithAuth\" method.", null)
        }
        return repo.makeNetworkRequestWithAuth(
            authType, requestType,
            EngagementRequestSender(crashTracker, limit, list, array, 1)
        )
    }
}
