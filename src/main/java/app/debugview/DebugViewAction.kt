package app.debugview

import android.util.Log
import kotlin.coroutines.Continuation

/** Collector of the debug view's items: each one is written to the "Zennonix Debug" log. (kind, completion, index) is the SDK's call form. */
class DebugViewAction(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") index: Int,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(item: Any?) {
        // The item is written through its toString, so a null item logs as "null".
        Log.d("Zennonix Debug", "DebugView: $item")
    }
}
