package com.quavedex.flix.utils

object LogHelper {
    /** A builder holding [parts] in order, for a log line the caller goes on appending to. */
    @JvmStatic
    fun joinParts(vararg parts: Any?): StringBuilder = StringBuilder().apply { parts.forEach { append(it) } }
}
