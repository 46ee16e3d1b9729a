/*
 * Packs two unrelated deferred tasks into one Runnable: the constructor arguments are stored in
 * untyped fields, and run() picks a branch by mode and casts the fields back to their real types.
 * Each secondary constructor fixes both the mode and the slot layout, so a mode always matches the
 * field types that its branch expects.
 */
package com.quavedex.flix.utils

import android.os.Trace
import android.webkit.WebView

// Mode 0 hands a script to the JsEvaluator, mode 1 runs a traced operation and reports its state.
class ActionRunnable private constructor(
    val mode: Int,
    val label: String?,
    val target: Any?,
    val operation: Any?,
    val payload: Any?,
    val callback: Any?
) : Runnable {

    /**
     * The script goes into the label slot, the evaluator into target, the WebView into operation
     * and the fallback into payload.
     */
    constructor(evaluator: JsEvaluator, webView: WebView, script: String?, fallback: String, continuation: d8.k_2<String>) :
        this(0, script, evaluator, webView, fallback, continuation)

    constructor(tracer: n2.x_2, label: String, block: () -> Unit, state: androidx.lifecycle.j0<Any>, completer: u.h_2<Any>) :
        this(1, label, tracer, block, state, completer)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (mode) {
            0 -> {
                val evaluator = target as JsEvaluator
                val webView = operation as WebView
                val fallback = payload as String
                val continuation = callback as d8.k_2<String>
                // With no session the task ends silently and the continuation is never invoked.
                if (evaluator.session == null) return
                // A null script falls back to the stored fallback string, so evaluate always
                // receives a non-null String.
                evaluator.evaluate(webView, label ?: fallback, continuation)
            }

            else -> {
                val block = operation as () -> Unit
                val state = payload as androidx.lifecycle.j0<Any>
                val completer = callback as u.h_2<Any>
                // The tracing check is read once, so endSection runs only when beginSection ran.
                val isTracing = o2.t_2.E()
                try {
                    if (isTracing) {
                        // Mode 1 is only built by a constructor that takes a non-null label, so
                        // the !! cannot fail here.
                        Trace.beginSection(o2.t_2.T(label!!))
                    }
                    try {
                        block.invoke()
                        val success = n2.x_2.c
                        state.g(success)
                        completer.a(success)
                    } catch (t: Throwable) {
                        state.g(n2.u_2(t))
                        completer.b(t)
                    }
                } finally {
                    if (isTracing) Trace.endSection()
                }
            }
        }
    }
}
