/*
 * Yields chars from first toward last by step, stopping on equality with last, so last must lie
 * whole steps away. For 'a', 'e', 2 it yields a, c, e.
 */
package app.util.charrange

public class CharProgressionIterator(first: Char, last: Char, step: Int) : CharIterator() {
    private val finalElement: Int = last.code
    private var hasNext: Boolean = if (step > 0) first.code <= finalElement else first.code >= finalElement
    private val step: Int = step
    private var next: Int = if (hasNext) first.code else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next = value + step
        }
        return value.toChar()
    }
}
