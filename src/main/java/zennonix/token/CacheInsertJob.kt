package zennonix.token

import com.zoho.apptics.core.AppticsDB

internal class CacheInsertJob(
    private val appKey: String,
    private val appVersion: String,
    private val timestamp: Long,
    private val enabled: Boolean,
    private val value: String,
    private val expiry: Long,
) {
    suspend fun run(database: AppticsDB) {
        val vmProvider = database.x()
        // Positional mapping: appKey becomes mappedDeviceId, appVersion authToken, timestamp
        // fetchedTimeInMillis and enabled isAnonymous.
        val jwtInfo = ZennonixJwtInfo(
            mappedDeviceId = appKey,
            authToken = appVersion,
            fetchedTimeInMillis = timestamp,
            isAnonymous = enabled,
        )
        jwtInfo.extraPayload = value
        jwtInfo.lastUsedTime = expiry
        // Mode 0 is used for a new row; CacheLookupJob writes an existing entry with mode 1.
        com.bumptech.glide.e_2.u(vmProvider.primary, DbWriteTask(vmProvider, jwtInfo, 0))
    }
}
