package app.regex

/** Parses decimal/hex float strings, checking their format before Double parsing. */
object FloatParsing {

    fun toDoubleOrNull(s: String): Double? {
        return try {
            if (isFloatLiteral(s)) s.toDouble() else null
        } catch (e: NumberFormatException) {
            null
        }
    }

    fun isFloatLiteral(s: String): Boolean {
        var from = 0
        var to = s.length - 1
        // Characters up to and including space are skipped at both ends, as String.trim does, and
        // an all-blank string is rejected.
        while (from <= to && s[from] <= ' ') from++
        if (from > to) return false
        while (to > from && s[to] <= ' ') to--
        if (s[from] == '+' || s[from] == '-') from++
        if (from > to) return false
        var hex = false
        if (s[from] == '0') {
            if (from + 1 > to) return true
            // OR with 0x20 lowercases an ASCII letter, so 0x and 0X both match; the same trick
            // handles hex digits and the p, e, f and d markers.
            if ((s[from + 1].code or 0x20) == 'x'.code) {
                from += 2
                var digits = from
                while (digits <= to) {
                    val c = s[digits]
                    if (c !in '0'..'9' && (c.code or 0x20) !in 'a'.code..'f'.code) break
                    digits++
                }
                // At least one hex digit is needed before or after the point, so 0x.p1 fails while
                // 0x.8p1 passes.
                var consumed = from != digits
                if (digits > to) return false
                if (s[digits] == '.') {
                    digits++
                    var sawDigits = digits
                    while (sawDigits <= to) {
                        val c = s[sawDigits]
                        if (c !in '0'..'9' && (c.code or 0x20) !in 'a'.code..'f'.code) break
                        sawDigits++
                    }
                    consumed = consumed || digits != sawDigits
                    digits = sawDigits
                }
                if (!consumed) return false
                from = digits
                if (from > to) return false
                hex = true
            }
        }
        if (!hex) {
            var digits = from
            while (digits <= to && s[digits] in '0'..'9') digits++
            val sawDigits = from != digits
            if (digits > to) {
                from = digits
            } else {
                val sawFraction: Boolean
                if (s[digits] == '.') {
                    digits++
                    from = digits
                    while (from <= to && s[from] in '0'..'9') from++
                    sawFraction = digits != from
                } else {
                    from = digits
                    sawFraction = false
                }
                if (!sawDigits && !sawFraction) {
                    // Without digits only NaN or Infinity are accepted
                    val special = when (to) {
                        from + 2 -> "NaN"
                        from + 7 -> "Infinity"
                        else -> null
                    }
                    if (special == null || s.indexOf(special, from, false) != from) return false
                    from = to + 1
                }
            }
            if (from > to) return true
        }
        var expDigits = from + 1
        val exp = s[from].code or 0x20
        if (exp != if (hex) 'p'.code else 'e'.code) {
            // Without an exponent a decimal may still end in one f or d, as in 1.5f; any other
            // character fails.
            return !hex && (exp == 'f'.code || exp == 'd'.code) && expDigits > to
        }
        if (expDigits > to) return false
        if (s[expDigits] == '+' || s[expDigits] == '-') {
            expDigits = from + 2
            if (expDigits > to) return false
        }
        while (expDigits <= to && s[expDigits] in '0'..'9') expDigits++
        if (expDigits > to) return true
        if (expDigits == to) {
            val suffix = s[expDigits].code or 0x20
            return suffix == 'f'.code || suffix == 'd'.code
        }
        return false
    }
}
