package resource

/** A value being loaded: nothing yet, the value, or the failure. */
sealed class Resource<out T> {
    object Unspecified : Resource<Nothing>()
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val error: Throwable) : Resource<Nothing>()
}
