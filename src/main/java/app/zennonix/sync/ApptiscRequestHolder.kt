package app.zennonix.sync

import android.content.Context
import app.session.ZennonixConfig
import app.zennonix.network.ApiResponse
import app.zennonix.network.EventConfig
import java.util.concurrent.atomic.AtomicInteger
import zennonix.core.ZennonixDatabaseHolder
import zennonix.core.ZennonixRuntime
import zennonix.token.TokenManager

/**
 * The user manager: the ZennonixUserInfo row of the signed-in user (isCurrent) and its
 * registration with the server (UserSyncer, user/register), which authenticated user calls run
 * first.
 */
class ApptiscRequestHolder(
    val context: Context,
    val eventConfig: EventConfig,
    val dbHolder: ZennonixDatabaseHolder,
    val tokenManager: TokenManager,
    val config: ZennonixConfig,
) {
    /** The current user's row id, -1 while none is known. */
    val currentUserRowId = AtomicInteger(-1)
    val cachedUserId: AtomicInteger get() = currentUserRowId
    val requestBuilderHolder: ApptiscRequestHolder get() = this
    var updatesRepository: Any? = null

    suspend fun getUser(): ZennonixUserInfo? =
        ZennonixRuntime.withDatabase(dbHolder) { db -> db.userDao().getCurrentUser() }
            ?.also { currentUserRowId.set(it.rowId) }

    suspend fun getCurrentUser(): ZennonixUserInfo? = getUser()

    suspend fun getCurrentUserInfo(): ZennonixUserInfo? = getUser()

    suspend fun fetchCurrentUser(): ZennonixUserInfo? = getUser()

    suspend fun fetchUserInfo(): ZennonixUserInfo? = getUser()

    suspend fun getRow(rowId: Int): ZennonixUserInfo? =
        ZennonixRuntime.withDatabase(dbHolder) { db -> lookupUserInfoRow(db, rowId) }

    /** Registers the user at rowId with the server when it is not yet (user/register). */
    suspend fun populateUserRowId(rowId: Int, force: Boolean): ApiResponse = syncUser(this, rowId, force)

    /** The console's per-customer switch (customergrouptracking); on while no user is known. */
    suspend fun isEngagementTrackingEnabled(): Boolean = getUser()?.isCustomerTracked ?: true

    suspend fun initialize() {
        getUser()
    }
}
