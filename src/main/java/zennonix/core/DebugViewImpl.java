package zennonix.core;

import bd.l1_2;
import queue.TaskQueue;
import app.zennonix.sync.ZennonixDbTask;

public final class DebugViewImpl {
    public l1_2 syncJob;
    public final TaskQueue syncQueue = new TaskQueue(new ZennonixDbTask(2, null, 3));
}
