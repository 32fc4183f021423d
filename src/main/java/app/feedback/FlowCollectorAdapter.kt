package app.feedback

import kotlinx.coroutines.flow.FlowCollector

/**
 * Only drives a flow to completion; emitted values are discarded whatever the variant.
 */
class FlowCollectorAdapter(private val variant: Int) : FlowCollector<Any?> {

    // Every variant ignores the emitted value.
    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> Unit
            else -> Unit
        }
    }
}
