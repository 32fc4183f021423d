package zennonix.token

import app.zennonix.sync.ZennonixDbQueryTask
import app.sync.SyncWorker
import app.update.SuspendTaskLambda
import zennonix.core.ZennonixRuntime

internal class ReadCachedConfigJob(
    private val source: TokenManager,
    private val useCache: Boolean,
    private val ignoreExpiry: Boolean,
    private val lookupKey: String,
) {
    suspend fun run(): String? {
        val mutex = source.lockHelper
        // The lock covers the whole lookup and refresh. The finally block releases it on every
        // return and on exceptions.
        mutex.d()
        val forceRefresh = useCache
        val allowStale = ignoreExpiry
        try {
            val database = source.zennonixDb
            val task = ZennonixDbQueryTask(lookupKey, null, 4)
            val jwtInfo = ZennonixRuntime.u(database, task) as ZennonixJwtInfo?

            if(jwtInfo == null){
                // With useCache set, a missing entry returns null without generating a token.
                if (forceRefresh) {
                    return null
                }
                val interval = source.freshTokenGenerator
                val tokenRunnable = SuspendTaskLambda(interval, null, 8)
                val `val` = bd.x_2.v(id.d_2.n, tokenRunnable) as String?

                if(`val` != null && `val`.isNotEmpty()){
                    return `val`
                }
                return null
            }

            // A cached token younger than one hour is reused when the flag is not set.
            if (System.currentTimeMillis() - jwtInfo.fetchedTimeInMillis < 3600000L && !allowStale) {
                return jwtInfo.authToken
            }
            // A stale entry, or any entry when ignoreExpiry is set, is refreshed only when
            // useCache is false. Otherwise the result is null. For example, an entry fetched
            // 3,600,000 ms ago is stale, while one fetched 3,599,999 ms ago is reused unless
            // ignoreExpiry is set.
            if(!forceRefresh){
                val interval = source.tokenRefresher
                val tokenRunnable = SyncWorker(interval, jwtInfo, null, 9)
                val `val` = bd.x_2.v(id.d_2.n, tokenRunnable) as String?
                if(`val` != null && `val`.isNotEmpty()){
                    return `val`
                }
                return null
            }
            return null
        } finally {
            mutex.f(null)
        }
    }
}
