package tracking

import app.services.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The app's entry to the SDK's user: the signed-in account becomes the analytics user. */
object AnalyticsUser {
    @JvmStatic
    @JvmOverloads
    fun setUser(userId: String, orgId: String? = null) {
        // Returns at once, and each call gets its own scope, so two quick calls may finish in
        // either order.
        CoroutineScope(Dispatchers.IO).launch { ServiceLocator.getUserManager().setUser(userId, orgId) }
    }
}
