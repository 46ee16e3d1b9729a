package com.quavedex.flix.config

/** One Plex, Jellyfin or Emby server from the config's media_servers list. */
data class MediaServerConfig(
    val id: String,
    val type: String,
    val name: String,
    val url: String,
    val token: String,
    val userId: String,
)
