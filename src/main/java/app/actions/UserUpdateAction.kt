package app.actions

import app.zennonix.network.ApiResponse
import app.zennonix.sync.ApptiscRequestHolder
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Coroutine block that makes userId the current user (no org) and registers it, as AnalyticsUser.setUser does. */
internal class UserUpdateAction(
    private val holder: ApptiscRequestHolder,
    private val userId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") taskType: Int
) : suspend (CoroutineScope) -> ApiResponse {
    /**
     * The null second argument leaves the user without an org, and the server's reply is handed
     * back as it came.
     */
    override suspend fun invoke(scope: CoroutineScope): ApiResponse = holder.setUser(userId, null)
}
