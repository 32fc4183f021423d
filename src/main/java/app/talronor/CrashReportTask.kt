package app.talronor

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The coroutine CrashExceptionHandler starts for an uncaught exception: it runs the crash callbacks. */
class CrashReportTask(
    private val handler: CrashExceptionHandler,
    private val thread: Thread,
    private val cause: Throwable,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each call builds a new dispatcher for this thread and cause. The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = CrashHandlerDispatcher(handler, thread, cause).dispatch()
}
