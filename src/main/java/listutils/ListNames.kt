package listutils

/** Renamed listOf(element). */
fun <T> singleItemList(element: T): List<T> = listOf(element)
