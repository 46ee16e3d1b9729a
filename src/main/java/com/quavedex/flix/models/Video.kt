/*
 * Describes what the player receives: a source URL with its subtitles, the servers that can offer
 * an item, and which movie or episode is played. Every class here is Serializable, and each nested
 * type holds only Serializable values; Type.Episode carries its own show and season summaries
 * instead of the catalogue's TvShow and Season.
 */
package com.quavedex.flix.models

import java.io.Serializable

/** A playable source: its URL, its subtitles, and the server and item type it was loaded for. */
data class Video(
    val source: String,
    val subtitles: List<Subtitle> = emptyList(),
    val type: String? = null,
    val extraBuffering: Boolean = false,
) : Serializable {

    /**
     * A subtitle track: its label and the file it is read from.
     */
    data class Subtitle(
        val label: String,
        val file: String,
    ) : Serializable

    /** One server (hoster, torrent, debrid, usenet or media-server link) offering the item. */
    data class Server(
        val id: String,
        val name: String,
        val src: String = "",
        val quality: String? = null,
        val type: String? = null,
        val provider: String? = null,
        val subtitlePrefix: String? = null,
        val isEmbed: Boolean = false,
        val speed: String? = null,
        val hostname: String? = null,
        val needsPlaywright: Boolean = false,
        val size: String? = null,
        val seeders: Int? = null,
        val peerSources: String? = null,
        val debrid: Boolean = false,
    ) : Serializable {
        /**
         * Premium is the debrid flag itself, so the two never differ.
         */
        val premium: Boolean get() = debrid
        /**
         * An alias of seeders; null when no count was given.
         */
        val seeds: Int? get() = seeders
        /**
         * The first non-null of peerSources, hostname and provider, so with peerSources null and a
         * hostname set, the hostname is returned.
         */
        val sourceLabel: String? get() = peerSources ?: hostname ?: provider
        val sizeLabel: String? get() = size
    }

    /** What is played: a movie or an episode of a tv show. */
    sealed class Type : Serializable {
        /**
         * Only the id is required; the other fields may be left out.
         */
        data class Movie(
            val id: String,
            val title: String = "",
            val releaseDate: String? = null,
            val poster: String? = null,
            val imdbId: String? = null,
        ) : Type()

        /**
         * Unlike a movie, an episode must carry its show and its season.
         */
        data class Episode(
            val id: String,
            val number: Int,
            val title: String?,
            val poster: String?,
            val overview: String? = null,
            val tvShow: TvShow,
            val season: Season,
        ) : Type() {
            /**
             * The show fields an episode needs, kept apart from the catalogue's TvShow.
             */
            data class TvShow(
                val id: String,
                val title: String,
                val poster: String? = null,
                val banner: String? = null,
                val releaseDate: String? = null,
                val imdbId: String? = null,
            ) : Serializable

            /**
             * A season known only by its number, with no id.
             */
            data class Season(
                val number: Int,
                val title: String? = null,
            ) : Serializable
        }
    }
}
