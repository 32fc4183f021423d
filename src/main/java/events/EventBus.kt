package events

import app.screenrecording.ZaqEvent
import kotlinx.coroutines.flow.MutableSharedFlow

/** The SDK's event bus: UpdatesRepository publishes the screen-recording workspace here. */
class EventBus {
    /**
     * Replay 1 lets a late collector still receive the last published workspace.
     */
    val events = MutableSharedFlow<ZaqEvent>(replay = 1)
}
