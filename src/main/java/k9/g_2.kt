package k9

/** R8 name of kotlin-stdlib's CollectionsKt; only the call the player makes. */
@Suppress("ClassName")
object g_2 {
    /** listOf(element). */
    fun <T> s0(element: T): List<T> = listOf(element)
}
