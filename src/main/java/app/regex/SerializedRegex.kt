/*
 * Holds a pattern string and flags for Java serialization; on reading, readResolve recompiles them
 * and returns a Kotlin Regex in place of this object.
 */
package app.regex

import java.io.Serializable
import java.util.regex.Pattern

class SerializedRegex constructor(
    val pattern: String,
    val flags: Int,
) : Serializable {
    private fun readResolve(): Any {
        val pattern = Pattern.compile(pattern, flags)
        return pattern.toRegex()
    }

    private companion object {
        private const val serialVersionUID = 0L
    }
}
