package app.player.sources

/**
 * Guards the player's source slots while a source puts its servers in (the season screen's sources
 * search holds its slots with the same kind of lock).
 */
typealias SourceCollector = kotlinx.coroutines.sync.Mutex
