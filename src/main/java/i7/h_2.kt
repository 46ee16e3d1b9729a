/*
 * Makes h_2 another name for Kotlin's CoroutineContext type.
 */
package i7

typealias h_2 = kotlin.coroutines.CoroutineContext
