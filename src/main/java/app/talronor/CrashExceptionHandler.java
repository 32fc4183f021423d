/*
 * Installs itself as the process-wide uncaught exception handler and turns each uncaught throwable
 * into a coroutine launched in GlobalScope, which receives this handler, the failing thread and
 * the throwable. Listeners are kept in a list, and an unlocked mutex is held beside it for the
 * crash task.
 */
package app.talronor;

import java.util.ArrayList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.sync.Mutex;

public final class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final Mutex collector;
    public final ArrayList<CrashHandlerCallback> crashes;

    public CrashExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.defaultHandler = uncaughtExceptionHandler;
        // Registering here means that building an instance is enough to take over for every thread
        // that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.crashes = new ArrayList<>();
        this.collector = kotlinx.coroutines.sync.MutexKt.Mutex(false);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        // Returns at once. The report runs later on the default dispatcher, because neither
        // GlobalScope nor the empty context names a dispatcher.
        BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CrashReportTask(this, thread, th, null));
    }

    /** Adds a crash callback; the crash task runs the callbacks in the order they were added. */
    public final void addListener(CrashHandlerCallback callback) {
        this.crashes.add(callback);
    }
}
