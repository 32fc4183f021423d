package app.zennonix.network

import app.session.ZennonixConfig
import app.zennonix.sync.ApptiscRequestHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zennonix.core.ZennonixStorage
import zennonix.token.TokenManager

/**
 * Runs fetch jobs with the Zennonix network, JWT, device, user and reset managers.
 */
class ZennonixRepository(
    /** Stores the five collaborators as given; none is checked for null here. */
    @JvmField val network: EventConfig,
    @JvmField val jwtManager: TokenManager,
    @JvmField val deviceManager: ZennonixConfig,
    @JvmField val userManager: ApptiscRequestHolder,
    @JvmField val resetManager: ZennonixStorage,
) {
    /**
     * Runs the fetch job on the IO dispatcher.
     */
    suspend fun execute(
        maxRetries: Int,
        delayMillis: Int,
        suspendController: SuspendRequestFunction,
    ): ApiResponse {
        // The FetchJob runs on the IO dispatcher, and this returns whatever withContext returns.
        return withContext(Dispatchers.IO, FetchJob(this, maxRetries, delayMillis, suspendController, null))
    }
}
