package app.update

import app.zennonix.sync.ZennonixUserInfo
import zennonix.core.ZennonixRuntime
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the customer group tracking flag on the given user, if the user has an id.
 *
 * @param repository Repository whose user manager holds the database.
 */
internal class GroupTrackingLambda(
    private val repository: UpdatesRepository,
    private val isGroupTrackingEnabled: Boolean,
    private val settings: ZennonixUserInfo?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val e = repository.userManager
        // A null user or empty id leaves the flag unchanged and writes nothing to the database.
        if (settings == null || settings.userId.length <= 0) {
            return
        }
        // The flag is set on the passed object before the transaction, so the caller's instance
        // also sees the change.
        settings.isCustomerTracked = isGroupTrackingEnabled
        ZennonixRuntime.runInDatabase(e.dbHolder) { db -> db.userDao().upsert(settings) }
    }
}
