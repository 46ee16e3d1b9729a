/*
 * Pairs a fetched item with the server config it came from.
 */
package app.mediaserver

import com.quavedex.flix.config.MediaServerConfig

data class ResolvedItem(
    val config: MediaServerConfig,
    val item:   MediaServerItem,
)
