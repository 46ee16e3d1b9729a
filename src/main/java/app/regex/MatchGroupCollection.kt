/*
 * Exposes the capture groups of a java.util.regex Matcher as Kotlin MatchGroups, reading start,
 * end and text from the matcher on each access rather than storing them.
 */
package app.regex

class MatchGroupCollection(
    val result: MatchResultImpl,
) : AbstractCollection<MatchGroup?>(), kotlin.text.MatchGroupCollection {
    /**
     * Group 0, the whole match, is counted on top of groupCount.
     */
    override val size: Int
        get() = result.matcher.groupCount() + 1

    override fun get(index: Int): MatchGroup? {
        val matcher = result.matcher
        // Java reports -1 as start and end for a group that took no part in the match, so a
        // negative start yields null.
        val range = matcher.start(index) until matcher.end(index)
        return if (range.start >= 0) {
            MatchGroup(matcher.group(index), range)
        } else {
            null
        }
    }

    override fun isEmpty(): Boolean = false

    // Looks up every group index through the index lookup of ActionLambda.
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<MatchGroup?> =
        IntRange(0, size - 1).asSequence().map(ActionLambda(this, 0)).iterator() as Iterator<MatchGroup?>
}
