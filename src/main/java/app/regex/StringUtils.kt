package app.regex

/** Renamed kotlin.text helpers. */
object StringUtils {
    /** True when [text] is empty or only whitespace. */
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    @JvmStatic
    fun trim(text: String): String = text.trim()
}
