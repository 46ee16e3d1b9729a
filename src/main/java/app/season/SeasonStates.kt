package app.season

/** State of a season's episode load: [StateNone] while loading, then loaded or failed. */
abstract class EpisodesState

object StateNone : EpisodesState()

/** State of the source search for the selected episode. */
sealed class ServersResult

object SourcesPickEpisode : ServersResult()

object SourcesSearching : ServersResult()

object SourcesNone : ServersResult()

/** The season screen's source tabs: Premium (debrid, usenet) and Free (addons, hosters). */
enum class AppConstants { TORRENTS, ADDONS }
