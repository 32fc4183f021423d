/*
 * Holds the job of a running debug-view sync, which DebugViewSyncErrorHandler cancels and clears,
 * and exposes its task queue's flow.
 */
package zennonix.core;

import kotlinx.coroutines.Job;
import queue.TaskQueue;
import app.zennonix.sync.ZennonixDbTask;

public final class DebugViewImpl implements DebugViewSession {
    public Job syncJob;
    public final TaskQueue syncQueue = new TaskQueue(new ZennonixDbTask(2, null, 3));

    @Override
    public kotlinx.coroutines.flow.Flow<Object> getFlow() {
        return syncQueue.getFlow();
    }
}
