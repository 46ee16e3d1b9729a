package com.quavedex.flix.utils

import kotlinx.coroutines.flow.FlowCollector

/** Hands each value to [collector] (a FlowCollector of the value's type); [kind] 0 is the only kind built. */
class FlowCollectorAdapter(private val collector: Any, private val kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        (collector as FlowCollector<Any?>).emit(value)
    }
}
