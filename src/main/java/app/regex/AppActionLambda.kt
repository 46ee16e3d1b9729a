/*
 * Runs one of several unrelated app actions behind a single (Any?) -> Any? function, with the
 * branch fixed at construction by caseIndex. Each branch casts receiver to the type it needs and
 * value to its argument, so a mismatched pair fails with a ClassCastException. The three table
 * readers take an open SQLiteConnection, run a whole-table SELECT, map each row into a new model
 * object through the DAO's converters, and close the statement on every path. The server branch
 * turns a Video.Server into a small sort key, and the avatar branch changes the editor's state and
 * returns Unit. The PIN branches return null on success or a message to show as the field's error,
 * which is the contract DialogButtonListener's callback expects.
 */
package app.regex

import android.widget.Toast
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.profile.ProfileEditorActivity
import com.quavedex.flix.debrid.TorBoxClient
import com.quavedex.flix.fragments.settings.SettingsMobileFragment
import com.quavedex.flix.fragments.settings.SettingsTvFragment
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Season
import com.quavedex.flix.models.Video
import com.quavedex.flix.models.WatchItem
import com.quavedex.flix.profile.AvatarCatalog
import com.quavedex.flix.torrents.DebridTorrentSource
import com.quavedex.flix.usenet.EasynewsSource
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ServerKind
import app.data.tvshow.EpisodeDaoImpl
import app.data.tvshow.MovieDaoImpl
import dao.SeasonDaoImpl

/**
 * The app's cases of [ActionLambda] (moved here from it; its other cases are library lambdas): 1 TorBox's hash
 * encoding, 2 a server's sort key against a [ServerKind], 3 the profile editor's avatar pick, 5/6/7 the episodes /
 * movies / seasons tables read whole, 15 / 16 the admin PIN of the mobile / TV settings.
 */
class AppActionLambda(
    val receiver: Any,
    val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * There is no rejecting fallback: any index other than 1, 2, 3, 5, 6, 7 or 15 reaches the last
     * branch and is handled as the TV settings PIN, casting receiver to SettingsTvFragment.
     */
    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            // Returns whatever the client's enc gives for the string; a non-string value throws at
            // the cast.
            1 -> (receiver as TorBoxClient).enc(value as String)
            // Gives a sort key of a server against the kind held in receiver: 0 when the server's
            // own kind equals it, otherwise 2 for a free server and 1 for the rest. An ascending
            // sort therefore lists the matching kind first and free servers last.
            2 -> (receiver as ServerKind).let { kind ->
                val serverKind = value as Video.Server
                // The order of checks matters. The Usenet check runs first, so a server that is
                // both Usenet and premium counts as USENET. A server that is neither Usenet, nor
                // debrid, nor premium is FREE.
                when {
                    EasynewsSource.isEasynewsServer(serverKind) -> ServerKind.USENET
                    DebridTorrentSource.isDebridServer(serverKind) || serverKind.premium -> ServerKind.TORRENT
                    else -> ServerKind.FREE
                }.let {
                    // With receiver TORRENT, a premium server classifies as TORRENT and keys 0, a
                    // Usenet server keys 1, and a free one keys 2. With receiver FREE, the first
                    // branch wins, so free servers key 0 and both other kinds key 1.
                    when (it) {
                        kind -> 0
                        ServerKind.FREE -> 2
                        else -> 1
                    }
                }
            }
            3 -> (receiver as ProfileEditorActivity).let { activity ->
                value as AvatarCatalog.Avatar
                ProfileEditorActivity.NO_FLAGS
                // The picked id is stored even when the catalog has no image for it, so the saved
                // avatar id and the preview can differ.
                activity.avatarId = value.id
                val averDrawable = AvatarCatalog.drawableFor(value.id)
                // The preview changes only when drawableFor returns a non-zero resource. An id
                // without a drawable leaves the previous image on screen.
                if (averDrawable != 0) {
                    activity.binding.ivPreviewAvatar.setImageResource(averDrawable)
                }
                Unit
            }
            // Reads every episodes row over the given connection into a new ArrayList. There is no
            // ORDER BY, so rows come back in whatever order SQLite yields them.
            5 -> (receiver as EpisodeDaoImpl).let { dao ->
                val connection = value as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM episodes")
                // The index lookups sit inside the try, so the finally closes the statement even
                // when a column is missing and getColumnIndexOrThrow throws.
                try {
                    // Indexes are resolved by name once, before stepping. The column order of
                    // SELECT * therefore does not matter, and a dropped or renamed column throws
                    // here rather than partway through the rows.
                    val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                    val columnIndexOfNumber = getColumnIndexOrThrow(statement, "number")
                    val columnIndexOfTitle = getColumnIndexOrThrow(statement, "title")
                    val columnIndexOfPoster = getColumnIndexOrThrow(statement, "poster")
                    val columnIndexOfOverview = getColumnIndexOrThrow(statement, "overview")
                    val columnIndexOfTvShow = getColumnIndexOrThrow(statement, "tvShow")
                    val columnIndexOfSeason = getColumnIndexOrThrow(statement, "season")
                    val columnIndexOfReleased = getColumnIndexOrThrow(statement, "released")
                    val columnIndexOfIsWatched = getColumnIndexOrThrow(statement, "isWatched")
                    val columnIndexOfWatchedDate = getColumnIndexOrThrow(statement, "watchedDate")
                    val columnIndexOfLastEngagementTimeUtcMillis =
                        getColumnIndexOrThrow(statement, "lastEngagementTimeUtcMillis")
                    val columnIndexOfLastPlaybackPositionMillis =
                        getColumnIndexOrThrow(statement, "lastPlaybackPositionMillis")
                    val columnIndexOfDurationMillis = getColumnIndexOrThrow(statement, "durationMillis")
                    val episodes = ArrayList<Episode>()
                    while (statement.step()) {
                        // The watch history is null only when all three columns are null. If any
                        // one of them is set, all three are read with getLong and a WatchHistory
                        // is built.
                        val watchHistory: WatchItem.WatchHistory? =
                            if (statement.isNull(columnIndexOfLastEngagementTimeUtcMillis) &&
                                statement.isNull(columnIndexOfLastPlaybackPositionMillis) &&
                                statement.isNull(columnIndexOfDurationMillis)
                            ) {
                                null
                            } else {
                                val lastEngagementTimeUtcMillis = statement.getLong(columnIndexOfLastEngagementTimeUtcMillis)
                                val lastPlaybackPositionMillis = statement.getLong(columnIndexOfLastPlaybackPositionMillis)
                                val durationMillis = statement.getLong(columnIndexOfDurationMillis)
                                WatchItem.WatchHistory(lastEngagementTimeUtcMillis, lastPlaybackPositionMillis, durationMillis)
                            }
                        val episode = Episode()
                        // id and number are read without a null check; number is narrowed from the
                        // stored Long to Int.
                        episode.id = statement.getText(columnIndexOfId)
                        episode.number = statement.getLong(columnIndexOfNumber).toInt()
                        if (statement.isNull(columnIndexOfTitle)) {
                            episode.title = null
                        } else {
                            episode.title = statement.getText(columnIndexOfTitle)
                        }
                        if (statement.isNull(columnIndexOfPoster)) {
                            episode.poster = null
                        } else {
                            episode.poster = statement.getText(columnIndexOfPoster)
                        }
                        if (statement.isNull(columnIndexOfOverview)) {
                            episode.overview = null
                        } else {
                            episode.overview = statement.getText(columnIndexOfOverview)
                        }
                        // tvShow and season hold id text. The converters turn each id into its
                        // model object, and a NULL column stays null.
                        val tvShow = if (statement.isNull(columnIndexOfTvShow)) null else statement.getText(columnIndexOfTvShow)
                        val converters = dao.converters
                        episode.tvShow = converters.toTvShow(tvShow)
                        episode.season = converters.toSeason(
                            if (statement.isNull(columnIndexOfSeason)) null else statement.getText(columnIndexOfSeason),
                        )
                        // Dates are stored as text and parsed by the converters' toDate. A NULL
                        // column is passed on as null.
                        episode.released = converters.toDate(
                            if (statement.isNull(columnIndexOfReleased)) null else statement.getText(columnIndexOfReleased),
                        )
                        // isWatched is stored as an integer: any non-zero value reads as true, and
                        // 0 reads as false.
                        episode.isWatched = statement.getLong(columnIndexOfIsWatched).toInt() != 0
                        episode.watchedDate = converters.toDate(
                            if (statement.isNull(columnIndexOfWatchedDate)) null else statement.getText(columnIndexOfWatchedDate),
                        )
                        episode.watchHistory = watchHistory
                        episodes.add(episode)
                    }
                    episodes
                } finally {
                    // Closing in finally releases the prepared statement both on success and on
                    // any exception thrown while stepping or mapping.
                    statement.close()
                }
            }
            // Has the same shape as the episodes reader, over the movies table with its extra
            // columns. Here title, like id, is read without a null check.
            6 -> (receiver as MovieDaoImpl).let { dao ->
                val connection = value as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM movies")
                try {
                    val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                    val columnIndexOfTitle = getColumnIndexOrThrow(statement, "title")
                    val columnIndexOfOverview = getColumnIndexOrThrow(statement, "overview")
                    val columnIndexOfRuntime = getColumnIndexOrThrow(statement, "runtime")
                    val columnIndexOfTrailer = getColumnIndexOrThrow(statement, "trailer")
                    val columnIndexOfQuality = getColumnIndexOrThrow(statement, "quality")
                    val columnIndexOfRating = getColumnIndexOrThrow(statement, "rating")
                    val columnIndexOfPoster = getColumnIndexOrThrow(statement, "poster")
                    val columnIndexOfBanner = getColumnIndexOrThrow(statement, "banner")
                    val columnIndexOfIsFavorite = getColumnIndexOrThrow(statement, "isFavorite")
                    val columnIndexOfReleased = getColumnIndexOrThrow(statement, "released")
                    val columnIndexOfFavoritedAtMillis = getColumnIndexOrThrow(statement, "favoritedAtMillis")
                    val columnIndexOfIsWatched = getColumnIndexOrThrow(statement, "isWatched")
                    val columnIndexOfWatchedDate = getColumnIndexOrThrow(statement, "watchedDate")
                    val columnIndexOfLastEngagementTimeUtcMillis =
                        getColumnIndexOrThrow(statement, "lastEngagementTimeUtcMillis")
                    val columnIndexOfLastPlaybackPositionMillis =
                        getColumnIndexOrThrow(statement, "lastPlaybackPositionMillis")
                    val columnIndexOfDurationMillis = getColumnIndexOrThrow(statement, "durationMillis")
                    val movies = ArrayList<Movie>()
                    while (statement.step()) {
                        val watchHistory: WatchItem.WatchHistory? =
                            if (statement.isNull(columnIndexOfLastEngagementTimeUtcMillis) &&
                                statement.isNull(columnIndexOfLastPlaybackPositionMillis) &&
                                statement.isNull(columnIndexOfDurationMillis)
                            ) {
                                null
                            } else {
                                val lastEngagementTimeUtcMillis = statement.getLong(columnIndexOfLastEngagementTimeUtcMillis)
                                val lastPlaybackPositionMillis = statement.getLong(columnIndexOfLastPlaybackPositionMillis)
                                val durationMillis = statement.getLong(columnIndexOfDurationMillis)
                                WatchItem.WatchHistory(lastEngagementTimeUtcMillis, lastPlaybackPositionMillis, durationMillis)
                            }
                        val movie = Movie()
                        movie.id = statement.getText(columnIndexOfId)
                        movie.title = statement.getText(columnIndexOfTitle)
                        if (statement.isNull(columnIndexOfOverview)) {
                            movie.overview = null
                        } else {
                            movie.overview = statement.getText(columnIndexOfOverview)
                        }
                        if (statement.isNull(columnIndexOfRuntime)) {
                            movie.runtime = null
                        } else {
                            // A NULL runtime stays null, which keeps "unknown" apart from a stored
                            // 0. A stored number is narrowed to Int.
                            movie.runtime = statement.getLong(columnIndexOfRuntime).toInt()
                        }
                        if (statement.isNull(columnIndexOfTrailer)) {
                            movie.trailer = null
                        } else {
                            movie.trailer = statement.getText(columnIndexOfTrailer)
                        }
                        if (statement.isNull(columnIndexOfQuality)) {
                            movie.quality = null
                        } else {
                            movie.quality = statement.getText(columnIndexOfQuality)
                        }
                        if (statement.isNull(columnIndexOfRating)) {
                            movie.rating = null
                        } else {
                            // rating is read as a Double, and a NULL column stays null.
                            movie.rating = statement.getDouble(columnIndexOfRating)
                        }
                        if (statement.isNull(columnIndexOfPoster)) {
                            movie.poster = null
                        } else {
                            movie.poster = statement.getText(columnIndexOfPoster)
                        }
                        if (statement.isNull(columnIndexOfBanner)) {
                            movie.banner = null
                        } else {
                            movie.banner = statement.getText(columnIndexOfBanner)
                        }
                        // isFavorite follows the same integer rule as isWatched: non-zero means
                        // true.
                        movie.isFavorite = statement.getLong(columnIndexOfIsFavorite).toInt() != 0
                        val released = if (statement.isNull(columnIndexOfReleased)) null else statement.getText(columnIndexOfReleased)
                        val converters = dao.converters
                        movie.released = converters.toDate(released)
                        if (statement.isNull(columnIndexOfFavoritedAtMillis)) {
                            movie.favoritedAtMillis = null
                        } else {
                            // favoritedAtMillis stays a Long, and it is null when the row was
                            // never favourited.
                            movie.favoritedAtMillis = statement.getLong(columnIndexOfFavoritedAtMillis)
                        }
                        movie.isWatched = statement.getLong(columnIndexOfIsWatched).toInt() != 0
                        movie.watchedDate = converters.toDate(
                            if (statement.isNull(columnIndexOfWatchedDate)) null else statement.getText(columnIndexOfWatchedDate),
                        )
                        movie.watchHistory = watchHistory
                        movies.add(movie)
                    }
                    movies
                } finally {
                    statement.close()
                }
            }
            // Season rows carry only id, number, title, poster and the owning show's id; no dates
            // or watch history are read.
            7 -> (receiver as SeasonDaoImpl).let { dao ->
                val connection = value as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM seasons")
                try {
                    val columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                    val columnIndexOfNumber = getColumnIndexOrThrow(statement, "number")
                    val columnIndexOfTitle = getColumnIndexOrThrow(statement, "title")
                    val columnIndexOfPoster = getColumnIndexOrThrow(statement, "poster")
                    val columnIndexOfTvShow = getColumnIndexOrThrow(statement, "tvShow")
                    val seasons = ArrayList<Season>()
                    while (statement.step()) {
                        val season = Season()
                        season.id = statement.getText(columnIndexOfId)
                        season.number = statement.getLong(columnIndexOfNumber).toInt()
                        if (statement.isNull(columnIndexOfTitle)) {
                            season.title = null
                        } else {
                            season.title = statement.getText(columnIndexOfTitle)
                        }
                        if (statement.isNull(columnIndexOfPoster)) {
                            season.poster = null
                        } else {
                            season.poster = statement.getText(columnIndexOfPoster)
                        }
                        val tvShow = if (statement.isNull(columnIndexOfTvShow)) null else statement.getText(columnIndexOfTvShow)
                        val converters = dao.converters
                        // The show id becomes a TvShow through the converters, or null when the
                        // column is NULL.
                        season.tvShow = converters.toTvShow(tvShow)
                        seasons.add(season)
                    }
                    seasons
                } finally {
                    statement.close()
                }
            }
            // This is the mobile settings' admin PIN check. Returning null accepts the entry and
            // lets DialogButtonListener close the dialog; returning text keeps the dialog open
            // with that text as the field's error.
            15 -> (receiver as SettingsMobileFragment).let {
                val pin = value as String
                // A blank entry is not rejected. Instead it clears the stored admin PIN, shows the
                // removed toast, refreshes the parental state and returns null.
                if (pin.isBlank()) {
                    AppSetting.PARENTAL_CONTROL_ADMIN_PIN.set("".trim())
                    Toast.makeText(
                        it.requireContext(),
                        it.getString(R.string.settings_parental_admin_pin_removed), android.widget.Toast.LENGTH_SHORT,
                    ).show()
                    it.refreshParentalState()
                    null
                } else if (pin.length < 4) {
                    // For example, "123" returns the too-short message and stores nothing, while
                    // "1234" passes. The length is counted on pin as given, which
                    // DialogButtonListener has already trimmed.
                    it.getString(R.string.settings_parental_pin_too_short)
                } else {
                    // The saved value is trimmed. refreshParentalState is called only after the
                    // set, so it runs with the new value already stored.
                    AppSetting.PARENTAL_CONTROL_ADMIN_PIN.set(pin.trim())
                    Toast.makeText(
                        it.requireContext(),
                        it.getString(R.string.settings_parental_admin_pin_saved), android.widget.Toast.LENGTH_SHORT,
                    ).show()
                    it.refreshParentalState()
                    null
                }
            }
            else -> (receiver as SettingsTvFragment).let {
                // Applies the same rules for the TV settings screen: a blank entry clears the PIN,
                // fewer than 4 characters returns the too-short message, and otherwise the trimmed
                // PIN is saved and null is returned.
                val pin = value as String
                // Clearing also shows the removed toast and refreshes the TV screen's parental
                // state before returning null.
                if (pin.isBlank()) {
                    AppSetting.PARENTAL_CONTROL_ADMIN_PIN.set("".trim())
                    Toast.makeText(
                        it.requireContext(),
                        it.getString(R.string.settings_parental_admin_pin_removed), android.widget.Toast.LENGTH_SHORT,
                    ).show()
                    it.refreshParentalState()
                    null
                } else if (pin.length < 4) {
                    it.getString(R.string.settings_parental_pin_too_short)
                } else {
                    // Saving stores the trimmed text, then shows the saved toast and refreshes
                    // before null lets the dialog close.
                    AppSetting.PARENTAL_CONTROL_ADMIN_PIN.set(pin.trim())
                    Toast.makeText(
                        it.requireContext(),
                        it.getString(R.string.settings_parental_admin_pin_saved), android.widget.Toast.LENGTH_SHORT,
                    ).show()
                    it.refreshParentalState()
                    null
                }
            }
        }
}
