/*
 * Casts its argument to MatchResult and returns its next match, or null when there is none.
 */
package app.regex

/** Function reference to [MatchResult.next]. */
object NextMatchFunction : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val result = value as MatchResult
        return result.next()
    }
}
