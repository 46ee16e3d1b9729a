/*
 * A playable URL plus any extra request headers, which are empty by default.
 */
package app.mediaserver

data class StreamHandle(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
)
