/*
 * Parses base-10 Int and Long values by building the number as a negative total, so the most
 * negative value, whose magnitude exceeds the maximum, stays representable; the sign flips only at
 * the end. Empty input, a bare sign, a non-digit or overflow gives null.
 */
package app.regex

/** Parses signed decimal integers without Java parsing, returning null on invalid input. */
object IntegralParsing {
    fun toIntOrNull(s: String): Int? {
        val radix = 10
        k9.g_2.G(radix)
        val length = s.length
        if (length == 0) return null
        var idx = 0
        val firstChar = s[idx]
        // Any character below '0' is taken as a sign, and anything there other than + or -, such
        // as a space, returns null.
        val hasSign = firstChar < '0'
        var isNegative = false
        var limit = -Int.MAX_VALUE
        if (hasSign) {
            if (length == 1) return null
            if (firstChar == '-') {
                isNegative = true
                limit = Int.MIN_VALUE
                idx++
            } else if (firstChar == '+') {
                limit = -Int.MAX_VALUE
                idx++
            } else {
                return null
            }
        }
        val multmin = limit / radix
        var result = 0
        while (idx < length) {
            // Character.digit also accepts non-ASCII Unicode decimal digits, which parse as their
            // values.
            var digit = Character.digit(s[idx].code, radix)
            if (digit < 0) return null
            if (result < multmin) {
                return null
            }
            result *= radix
            // Example for 2147483648: limit is -2147483647 and multmin -214748364; after nine
            // digits result equals multmin, times 10 gives -2147483640, which is below limit + 8 =
            // -2147483639, so null. With a leading minus the limit is Int.MIN_VALUE and the same
            // digits parse.
            if (result < limit + digit) return null
            result -= digit
            idx++
        }
        return if (isNegative) result else -result
    }

    fun toLongOrNull(s: String): Long? {
        val radix = 10
        k9.g_2.G(radix)
        val length = s.length
        if (length == 0) return null
        var idx = 0
        val firstChar = s[idx]
        val hasSign = firstChar < '0'
        var isNegative = false
        var limit = -Long.MAX_VALUE
        if (hasSign) {
            if (length == 1) return null
            if (firstChar == '-') {
                isNegative = true
                limit = Long.MIN_VALUE
                idx++
            } else if (firstChar == '+') {
                limit = -Long.MAX_VALUE
                idx++
            } else {
                return null
            }
        }
        val multmin = limit / radix
        var result = 0L
        while (idx < length) {
            var digit = Character.digit(s[idx].code, radix)
            if (digit < 0) return null
            if (result < multmin) {
                return null
            }
            result *= radix
            if (result < limit + digit) return null
            result -= digit
            idx++
        }
        return if (isNegative) result else -result
    }

    /**
     * Returning Nothing lets this call stand where any value is expected, such as after an elvis
     * operator.
     */
    fun throwInvalidNumber(s: String): Nothing {
        throw NumberFormatException("Invalid number format: '$s'")
    }
}
