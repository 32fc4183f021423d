package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A flow that hands on each value of [upstream]; [kind] names the call site, as the SDK's call form gives it. */
class MappedFlow<T>(@Suppress("UNUSED_PARAMETER") kind: Int, private val upstream: Flow<T>) : Flow<T> {
    /**
     * No mapping is applied: each value passes through unchanged, in the collector's coroutine.
     */
    override suspend fun collect(collector: FlowCollector<T>) = upstream.collect(collector)
}
