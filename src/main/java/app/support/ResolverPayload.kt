package app.support

/**
 * Holds only the URL the resolver works on.
 */
data class ResolverPayload(
    val url: String,
)
