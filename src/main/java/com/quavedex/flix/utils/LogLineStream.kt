package com.quavedex.flix.utils

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream

/**
 * Line-buffering stream that forwards each line to [target], but drops lines mentioning
 * StreamResetException together with the stack trace lines that follow them.
 */
class LogLineStream(private val target: PrintStream) : OutputStream() {

    private val lineBuffer = ByteArrayOutputStream()
    private var skipTraceLines = false

    @Synchronized
    override fun write(b: Int) {
        if (b == 0x0A) { // '\n' — flush the completed line
            flushLine()
        } else {
            lineBuffer.write(b)
        }
    }

    @Synchronized
    override fun write(b: ByteArray, off: Int, len: Int) {
        for (i in off until off + len) {
            write(b[i].toInt() and 0xff)
        }
    }

    private fun flushLine() {
        // The line's bytes are decoded as UTF-8 once it is whole, so a character of several bytes stays one.
        val line = lineBuffer.toString(Charsets.UTF_8.name())
        lineBuffer.reset()

        val trimmed = line.trimStart()

        if (line.contains("StreamResetException")) {
            // Suppress the whole stack trace for stream reset
            skipTraceLines = true
            return
        }

        if (skipTraceLines) {
            if (trimmed.startsWith("at ") ||
                trimmed.startsWith("...") ||
                trimmed.startsWith("Caused by:") ||
                trimmed.isEmpty()
            ) {
                return // still inside the suppressed trace — swallow it
            }
            skipTraceLines = false
        }

        try {
            target.write(line.toByteArray(Charsets.UTF_8))
            target.write('\n'.code)
        } catch (_: Exception) {
            // ignore write failures
        }
    }
}
