package arrayutils

/** Renamed listOf(*elements). */
fun <T> arrayToList(elements: Array<out T>): List<T> = listOf(*elements)
