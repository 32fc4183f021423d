/*
 * Runs one jwt DAO call chosen by kind: kind 2 or 3 finds a row and returns it, and any other kind
 * updates the entry and returns Unit.
 */
package zennonix.token

import com.zoho.apptics.core.AppticsDB

internal class CacheLookupJob(
    private val entry: ZennonixJwtInfo,
    private val kind: Int,
) {
    suspend fun run(database: AppticsDB): Any? =
        when (kind) {
            2, 3 -> {
                val provider = database.jwtDao()
                // The lookup key is extraPayload for anonymous entries and mappedDeviceId
                // otherwise.
                val idx = if (entry.isAnonymous) entry.extraPayload else entry.mappedDeviceId
                provider.find(idx)
            }
            else -> {
                val vmProvider = database.jwtDao()
                vmProvider.update(entry)
                Unit
            }
        }
}
