package f7

/** R8 facade of kotlin.collections top-level functions; only the members called. */
object m_2 {
    /** `X0` = [flatten]: the elements of each list of [lists], in order. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun X0(lists: Iterable<*>): List<Any?> = (lists as Iterable<Iterable<Any?>>).flatten()
}
