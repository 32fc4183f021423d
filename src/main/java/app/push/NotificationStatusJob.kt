/*
 * A suspend function object that runs PushStatsManager.syncNotificationStatus for the held
 * status's nfId on the manager's worker dispatcher, Dispatchers.IO unless another is given.
 */
package app.push

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

internal class NotificationStatusJob(private val manager: PushStatsManager, private val notification: NotificationStatus) : suspend (CoroutineScope) -> Unit {
    /** The launch form DeviceTrackingManager uses: (manager, status, completion, label). */
    constructor(manager: PushStatsManager, notification: NotificationStatus, completion: Continuation<*>?, label: Int) : this(manager, notification)

    /**
     * The coroutine scope is ignored; the work runs through the no-argument invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        val pending = notification
        // The switch keeps preferences and network work off the caller's dispatcher.
        withContext(manager.workerDispatcher) {
            manager.syncNotificationStatus(pending.nfId)
        }
    }
}
