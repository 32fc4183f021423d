package app.talronor

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Coroutine block of the crash sync: step 0 syncs the crash rows, step 1 the non-fatal rows. */
internal class CrashSyncTask(
    private val tracker: CrashTracker,
    completion: Continuation<*>?,
    private val step: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every step other than 0 runs the non-fatal sync. completion is never stored.
        if (step == 0) tracker.syncCrashes() else tracker.syncNonFatals()
    }
}
