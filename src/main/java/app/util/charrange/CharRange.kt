package app.util.charrange

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {
    // Two empty ranges are equal regardless of their bounds.
    override fun equals(other: Any?): Boolean =
        other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)

    /**
     * All empty ranges hash to -1, matching equals. For example, 'a'..'c' hashes to 31*97+99 =
     * 3106.
     */
    override fun hashCode(): Int =
        if (first > last) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    public companion object {
        /** An empty range of values of type Char. */
        public val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}
