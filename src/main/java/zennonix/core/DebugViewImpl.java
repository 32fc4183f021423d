package zennonix.core;

import kotlinx.coroutines.Job;
import queue.TaskQueue;
import app.zennonix.sync.ZennonixDbTask;

public final class DebugViewImpl {
    public Job syncJob;
    public final TaskQueue syncQueue = new TaskQueue(new ZennonixDbTask(2, null, 3));
}
