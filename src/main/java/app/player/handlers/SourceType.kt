package app.player.handlers

/** The source picker's tabs: premium (debrid torrents, Usenet, media servers) and free sources. */
enum class SourceType { TORRENTS, ADDONS }
