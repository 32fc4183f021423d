package zennonix.core

import kotlinx.coroutines.flow.Flow

/** A running debug view: the items it shows arrive on [flow]. */
interface DebugViewSession {
    val flow: Flow<Any?>
}
