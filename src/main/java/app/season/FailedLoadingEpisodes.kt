/*
 * Episodes state carrying the exception that stopped episode loading.
 */
package app.season

data class FailedLoadingEpisodes(val error: Exception) : EpisodesState()
