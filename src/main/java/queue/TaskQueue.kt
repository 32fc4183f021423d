package queue

import com.zoho.apptics.core.AppticsDB
import kotlinx.coroutines.flow.MutableSharedFlow

/** An in-memory queue of items with the task that belongs to them; [flow] hands each added item to its collector. */
class TaskQueue(val task: suspend (AppticsDB) -> Any?) {
    val flow = MutableSharedFlow<Any?>(extraBufferCapacity = 64)

    /**
     * Never suspends. It returns false once 64 items are buffered, and with no collector an item
     * is dropped.
     */
    fun add(item: Any?): Boolean = flow.tryEmit(item)
}
