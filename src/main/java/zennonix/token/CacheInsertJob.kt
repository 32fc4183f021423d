/*
 * Builds one new ZennonixJwtInfo row from its constructor values and inserts it through the
 * database's jwt DAO.
 */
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
        val vmProvider = database.jwtDao()
        val jwtInfo = ZennonixJwtInfo(
            appKey,
            appVersion,
            timestamp,
            enabled,
        )
        // The payload and expiry are set on the object after it is built, not passed to its
        // constructor.
        jwtInfo.extraPayload = value
        jwtInfo.lastUsedTime = expiry
        vmProvider.insert(jwtInfo)
    }
}
