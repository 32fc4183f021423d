package app.talronor

import android.os.Process
import kotlinx.coroutines.sync.withLock

/**
 * Dispatcher that runs registered handlers and the original uncaught-exception handler.
 *
 * Reentrancy guard: if the mutex is already locked, return immediately without
 * dispatching.
 *
 * Ordering: after all handlers return, delegate to [CrashExceptionHandler.defaultHandler],
 * or fall back to [Process.killProcess] if there is no delegate or the delegate is itself
 * a [CrashExceptionHandler].
 */
internal class CrashHandlerDispatcher(
    private val crashHandler: CrashExceptionHandler,
    private val crashedThread: Thread,
    private val crashCause: Throwable,
) {
    suspend fun dispatch() {
        val mutex = crashHandler.collector
        // A crash raised while handlers are still running finds the mutex held and returns here,
        // so nested crashes never run the handlers a second time.
        if (mutex.isLocked) {
            return
        }
        mutex.withLock {
            // Handlers run in list order; if one throws, the exception leaves withLock and neither
            // the delegate nor killProcess runs.
            crashHandler.crashes.forEach { handler ->
                handler.handle(crashCause)
            }
            val delegate = crashHandler.defaultHandler
            if (delegate == null || delegate is CrashExceptionHandler) {
                Process.killProcess(Process.myPid())
                return
            }
            delegate.uncaughtException(crashedThread, crashCause)
        }
    }
}
