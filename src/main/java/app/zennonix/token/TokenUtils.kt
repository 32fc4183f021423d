package app.zennonix.token

import zennonix.token.ReadCachedConfigJob
import zennonix.token.TokenManager

/**
 * Holds no state. The token state lives in the TokenManager passed in.
 */
object TokenUtils {
    /** The JWT stored for [key] (a device or anonymous device id), refreshed when [refresh] or stale. */
    suspend fun fetch(tokenManager: TokenManager, key: String, refresh: Boolean): String? =
        ReadCachedConfigJob(tokenManager, false, refresh, key).run()
}
