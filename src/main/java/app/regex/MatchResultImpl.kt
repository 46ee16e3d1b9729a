/*
 * Wraps a Matcher that has already matched, reading range and value from it live and building
 * groupValues once on first request.
 */
package app.regex

import java.util.regex.Matcher

class MatchResultImpl(
    val matcher: Matcher,
    val input: CharSequence,
) : MatchResult {
    override val range: IntRange get() = matcher.start() until matcher.end()
    override val value: String get() = matcher.group()

    override val groups: MatchGroupCollection = MatchGroupCollection(this)

    private var groupValues_: List<String>? = null

    override val groupValues: List<String>
        get() {
            if (groupValues_ == null)
                groupValues_ = a8.k_2(this, 0)
            return groupValues_!!
        }

    /**
     * For example, an empty match at index 3 gives nextIndex 4, while a match ending at 3 gives 3;
     * a nextIndex beyond input.length means no further match and returns null.
     */
    override fun next(): MatchResult? {
        // An empty match advances one character so the search cannot stall.
        val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        if (nextIndex > input.length) return null
        // A new Matcher from the same pattern and input is passed on together with the start
        // index.
        return o2.t_2.g(matcher.pattern().matcher(input), nextIndex, input)
    }
}
