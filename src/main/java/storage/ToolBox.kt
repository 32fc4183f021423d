package storage

import app.services.ServiceLocator

/** Reads what the SDK has stored about the app's user. */
object ToolBox {
    /** The user id of the SDK's current user row (the last user the app passed on), or null. */
    suspend fun readValue(): String? = ServiceLocator.getUserManager().getUser()?.userId
}
