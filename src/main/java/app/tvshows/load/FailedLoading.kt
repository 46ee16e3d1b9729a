/*
 * Load state carrying the exception from a failed TV show fetch.
 */
package app.tvshows.load

data class FailedLoading(val error: Exception) : LoadState() {

}
