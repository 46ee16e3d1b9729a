package app.regex

/** R8 name of kotlin-stdlib's StringsKt; only the calls the player makes. */
@Suppress("ClassName")
object t_2 {
    /** substringBefore(delimiter, missingDelimiterValue). */
    fun f1(s: String, delimiter: String, missing: String): String = s.substringBefore(delimiter, missing)

    /** isBlank(). */
    fun L0(s: CharSequence): Boolean = s.isBlank()
}
