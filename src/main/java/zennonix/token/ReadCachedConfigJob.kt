/*
 * Returns a token for lookupKey, or null, by choosing among a cached row, a fresh fetch and a
 * refresh. The TokenManager's lock is held for the whole choice, including network calls.
 * Concurrent callers therefore run one at a time, and the finally releases the lock on every
 * return or throw. When useCache is true, no network call is made, and only a cached token younger
 * than one hour can come back.
 */
package zennonix.token

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import zennonix.core.ZennonixRuntime

internal class ReadCachedConfigJob(
    private val source: TokenManager,
    private val useCache: Boolean,
    private val ignoreExpiry: Boolean,
    private val lookupKey: String,
) {
    suspend fun run(): String? {
        val mutex = source.lockHelper
        mutex.lock()
        val forceRefresh = useCache
        val allowStale = ignoreExpiry
        try {
            val database = source.zennonixDb
            val jwtInfo = ZennonixRuntime.withDatabase(database) { db -> db.jwtDao().find(lookupKey) }

            if(jwtInfo == null){
                if (forceRefresh) {
                    return null
                }
                val interval = source.freshTokenGenerator
                // A new app JWT from app/bearertoken, for this app version.
                val `val` = withContext(Dispatchers.IO) {
                    val payload = JSONObject()
                    payload.put("appversionid", ZennonixRuntime.getAppVersionId(interval.context))
                    val fetchResult = ConfigFetcher.fetchConfig(interval, payload)
                    // optString gives an empty string when "token" is absent, and the check below
                    // turns that into null.
                    if (fetchResult.success) fetchResult.data.optString("token") else null
                }

                if(`val` != null && `val`.isNotEmpty()){
                    return `val`
                }
                return null
            }

            // A cached token younger than one hour is reused when the flag is not set.
            if (System.currentTimeMillis() - jwtInfo.fetchedTimeInMillis < 3600000L && !allowStale) {
                return jwtInfo.authToken
            }
            // Example: a row fetched two hours ago, or any row when ignoreExpiry is true, reaches
            // this point and is refreshed unless useCache is set.
            if(!forceRefresh){
                val interval = source.tokenRefresher
                val `val` = withContext(Dispatchers.IO) { interval.refresh(jwtInfo) }
                if(`val` != null && `val`.isNotEmpty()){
                    return `val`
                }
                return null
            }
            return null
        } finally {
            mutex.unlock()
        }
    }
}
