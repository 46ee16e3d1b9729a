/*
 * Splits input.text into the ranges between consecutive matches, one at a time. hasNext and next
 * share a cache in which -1 means not yet computed, 1 means nextItem is ready and 0 means done.
 */
package app.regex

/** Lazily computes ranges between successive matches from [MatchSource]. */
class MatchRangeIterator(private val input: MatchSource) : Iterator<IntRange> {
    private var nextState = -1
    private var nextItem: IntRange? = null
    private var counter = 0
    private var nextSearchIndex = w2.f_2.n(0, input.text.length)
    private var nextStartIndex = nextSearchIndex

    private fun advance() {
        if (nextSearchIndex < 0) {
            nextState = 0
            nextItem = null
            return
        }

        // With a positive limit the search stops when counter reaches it: limit 2 on a,b,c split
        // at commas gives 0..0, then 2..4.
        val match = if (input.limit > 0 && ++counter >= input.limit || nextSearchIndex > input.text.length) null
        else input.finder(input.text, nextSearchIndex)

        if (match == null) {
            // If the last match ended at the text's end this range is empty, so a trailing
            // separator yields an empty final piece.
            nextItem = nextStartIndex..input.text.lastIndex
            nextSearchIndex = -1
        } else {
            val (index, length) = match
            nextItem = nextStartIndex until index
            nextStartIndex = index + length
            // An empty match would be found again at the same index, so the search steps one past
            // it.
            nextSearchIndex = nextStartIndex + (if (length == 0) 1 else 0)
        }

        nextState = 1
    }

    override fun next(): IntRange {
        if (nextState == -1) advance()
        if (nextState == 0) throw NoSuchElementException()
        val result = nextItem!!
        nextItem = null
        nextState = -1
        return result
    }

    override operator fun hasNext(): Boolean {
        if (nextState == -1) advance()
        return nextState == 1
    }
}
