package app.season

import com.quavedex.flix.models.Video

/**
 * Defaults match ActionSeasonToPlayer: no server id and autoplay off.
 */
object ActionSeasonToPlayerFactory {
    /**
     * Creates the [ActionSeasonToPlayer] from the season screen to the player.
     */
    fun create(
        id: String,
        title: String,
        subtitle: String,
        videoType: Video.Type.Episode,
        serverId: String? = null,
        autoPlay: Boolean = false
    ): ActionSeasonToPlayer = ActionSeasonToPlayer(id, title, subtitle, videoType, serverId, autoPlay)
}
