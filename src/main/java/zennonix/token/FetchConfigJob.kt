/*
 * Upserts the cached jwt row keyed by appName. When the lookup finds nothing, it inserts a new row
 * through CacheInsertJob. Otherwise it edits the found row and writes it back with CacheLookupJob
 * kind 0, which takes the update branch.
 */
package zennonix.token

import zennonix.core.ZennonixRuntime

internal class FetchConfigJob(
    private val repository: TokenManager,
    private val appKey: String,
    private val appName: String,
    private val deviceId: String,
    private val lastUpdated: Long,
    private val maxAge: Long,
) {
    suspend fun run() {
        val database = repository.zennonixDb
        val result = ZennonixRuntime.withDatabase(database) { db -> db.jwtDao().find(appName) }

        if (result == null) {
            val savedObject = CacheInsertJob(appName, deviceId, lastUpdated, appKey.isNotEmpty(), appKey, maxAge)
            ZennonixRuntime.withDatabase(database, savedObject::run)
        } else {
            result.authToken = deviceId
            result.fetchedTimeInMillis = lastUpdated
            // A zero maxAge or an empty appKey keeps the stored lastUsedTime or extraPayload. A
            // new row instead takes both values as given.
            if (maxAge != 0L) {
                result.lastUsedTime = maxAge
            }
            if (appKey.isNotEmpty()) {
                result.extraPayload = appKey
            }
            val updateInfoJob = CacheLookupJob(result, 0)
            ZennonixRuntime.withDatabase(database, updateInfoJob::run)
        }
    }
}
