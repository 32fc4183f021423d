/*
 * Declares a crash callback that takes the throwable and a continuation, in suspend style.
 */
package app.talronor;

public interface CrashHandlerCallback {
    Object handle(Throwable error, kotlin.coroutines.Continuation<? super kotlin.Unit> task);
}
