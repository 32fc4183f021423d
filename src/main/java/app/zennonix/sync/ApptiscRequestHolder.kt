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
    /**
     * cachedUserId is the same AtomicInteger as currentUserRowId, not a copy.
     */
    val cachedUserId: AtomicInteger get() = currentUserRowId
    val requestBuilderHolder: ApptiscRequestHolder get() = this
    var updatesRepository: Any? = null

    /**
     * currentUserRowId is set only when a current user exists. A null result leaves the previous
     * value in place.
     */
    suspend fun getUser(): ZennonixUserInfo? =
        ZennonixRuntime.withDatabase(dbHolder) { db -> db.userDao().getCurrentUser() }
            ?.also { currentUserRowId.set(it.rowId) }

    /**
     * This and the next three are aliases of getUser, and each one refreshes currentUserRowId too.
     */
    suspend fun getCurrentUser(): ZennonixUserInfo? = getUser()

    suspend fun getCurrentUserInfo(): ZennonixUserInfo? = getUser()

    suspend fun fetchCurrentUser(): ZennonixUserInfo? = getUser()

    suspend fun fetchUserInfo(): ZennonixUserInfo? = getUser()

    /**
     * Unlike getUser, this does not change currentUserRowId.
     */
    suspend fun getRow(rowId: Int): ZennonixUserInfo? =
        ZennonixRuntime.withDatabase(dbHolder) { db -> lookupUserInfoRow(db, rowId) }

    /** Registers the user at rowId with the server when it is not yet (user/register). */
    suspend fun populateUserRowId(rowId: Int, force: Boolean): ApiResponse = syncUser(this, rowId, force)

    /** The console's per-customer switch (customergrouptracking); on while no user is known. */
    suspend fun isEngagementTrackingEnabled(): Boolean = getUser()?.isCustomerTracked ?: true

    /**
     * Makes userId the current user: the previous current row is kept but no longer current, and
     * the new one is registered with the server (user/register).
     */
    suspend fun setUser(userId: String, orgId: String?): ApiResponse {
        val rowId = ZennonixRuntime.withDatabase(dbHolder) { db ->
            val dao = db.userDao()
            val current = dao.getCurrentUser()
            // A null orgId is stored as "", so it matches a stored empty orgId.
            if (current != null && current.userId == userId && current.orgId == (orgId ?: "")) {
                current.rowId
            } else {
                if (current != null) {
                    // The old row is written back as not current before the new row is saved.
                    current.isCurrent = false
                    dao.upsert(current)
                }
                val user = ZennonixUserInfo(userId, ZennonixRuntime.getAppVersionId(context), true)
                user.orgId = orgId ?: ""
                dao.upsert(user)
                user.rowId
            }
        }
        // Set before registration, so the new row id is kept even if that call fails.
        currentUserRowId.set(rowId)
        // Registration runs even when the user was already current, without forcing it.
        return populateUserRowId(rowId, false)
    }

    suspend fun initialize() {
        // Only loads currentUserRowId from the database.
        getUser()
    }
}
