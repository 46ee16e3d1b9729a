package dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import app.AppContextHolder
import app.profiles.ProfileDialogClickListener
import bitsapk.quavedex.mymedia.R
import com.bumptech.glide.Glide
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Episode
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.WatchItem
import com.quavedex.flix.utils.DateFormatter
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the phone's [MovieOptionsDialog] and the TV's [EpisodeInfoDialog] share: the [item]'s title
 * and poster, and its options as the library holds it: a movie's or a tv show's favourite, a movie's
 * or an episode's watched flag, "remove from continue watching" (a movie's or an episode's playback
 * history, a tv show's watching flag), and an episode's show and previous episodes. [kinds] are the
 * [ProfileDialogClickListener] kinds of a movie's and a tv show's favourite in this dialog.
 */
internal class ShowOptions(
    private val dialog: AppCompatDialog,
    private val host: Context,
    private val item: Any,
    private val kinds: Pair<Int, Int>,
    private val poster: ImageView,
    private val title: TextView,
    private val subtitle: TextView,
    private val favorite: TextView,
    private val watched: TextView,
    private val clear: TextView,
    private val openShow: TextView,
    private val markPrevious: TextView,
    cancel: TextView,
) {
    init {
        cancel.setText(R.string.option_cancel)
        cancel.setOnClickListener { dialog.dismiss() }
        openShow.setText(R.string.option_episode_open_tv_show)
        markPrevious.setText(R.string.option_episode_mark_all_previous_watched)
        clear.setText(R.string.option_program_clear)
        val episode = item as? Episode
        title.text = when (item) {
            is Movie -> item.title
            is TvShow -> item.title
            // A stored episode knows its season by id only: then its number alone.
            else -> episode!!.season?.number?.takeIf { it > 0 }
                ?.let { host.getString(R.string.player_subtitle_tv_show, it, episode.number, episode.title.orEmpty()) }
                ?: host.getString(R.string.player_subtitle_tv_show_episode_only, episode.number, episode.title.orEmpty())
        }
        subtitle.text = when (item) {
            is Movie -> year(item.released)
            is TvShow -> year(item.released)
            else -> episode!!.tvShow?.title.orEmpty()
        }
        val url = when (item) { is Movie -> item.poster; is TvShow -> item.poster; else -> episode!!.poster ?: episode.tvShow?.poster }
        Glide.with(poster).load(url).error(R.drawable.glide_fallback_cover).fallback(R.drawable.glide_fallback_cover).into(poster)
        bind(item)
        // The flags as the library holds them (the card's copy may be older).
        dialog.lifecycleScope.launch {
            withContext(Dispatchers.IO) { stored(AppDatabase.getInstance(AppContextHolder.getApp())) }?.let { bind(it) }
        }
    }

    private fun year(date: Date?) = date?.let { Calendar.getInstance().apply { time = it }.get(Calendar.YEAR).toString() }.orEmpty()

    private fun stored(database: AppDatabase): Any? = when (item) {
        is Movie -> database.movieDao().findMovie(item.id)
        is TvShow -> database.tvShowDao().getShowById(item.id)
        else -> database.episodeDao().findEpisode((item as Episode).id)
    }

    /** The options for [state], the item's flags. */
    private fun bind(state: Any) {
        val isFavorite = (state as? Movie)?.isFavorite ?: (state as? TvShow)?.isFavorite
        favorite.visibility = if (isFavorite == null) View.GONE else View.VISIBLE
        favorite.setText(if (isFavorite == true) R.string.option_favorite_remove else R.string.option_favorite_add)
        favorite.setOnClickListener(ProfileDialogClickListener(dialog, item, favorite, item, if (item is Movie) kinds.first else kinds.second))
        val watchItem = state as? WatchItem
        watched.visibility = if (watchItem == null) View.GONE else View.VISIBLE
        watched.setText(if (watchItem?.isWatched == true) R.string.option_watched_unmark else R.string.option_watched_mark)
        watched.setOnClickListener { write { markWatched(it, item, watchItem?.isWatched != true) } }
        clear.visibility = if (watchItem?.watchHistory != null || (state as? TvShow)?.isWatching == true) View.VISIBLE else View.GONE
        clear.setOnClickListener { write { clearHistory(it) } }
        val episode = item as? Episode
        openShow.visibility = if (episode?.tvShow != null) View.VISIBLE else View.GONE
        openShow.setOnClickListener {
            dialog.dismiss()
            val activity = DateFormatter.getActivity(host) ?: return@setOnClickListener
            Navigation.findNavController(activity, R.id.nav_main_fragment)
                .navigate(R.id.tv_show, Bundle().apply { putString("id", episode!!.tvShow!!.id) })
        }
        markPrevious.visibility = if (episode?.season != null) View.VISIBLE else View.GONE
        markPrevious.setOnClickListener { write { markPrevious(it, episode!!) } }
    }

    /** Runs [block] on the library off the main thread and closes the dialog. */
    private fun write(block: suspend (AppDatabase) -> Unit) {
        scope.launch { block(AppDatabase.getInstance(AppContextHolder.getApp())) }
        dialog.dismiss()
    }

    /** A watched item leaves "continue watching": its playback history goes. */
    private fun markWatched(database: AppDatabase, target: Any, watched: Boolean) {
        val now = if (watched) Date() else null
        when (target) {
            is Movie -> database.movieDao().run {
                upsert(target)
                val movie = findMovie(target.id) ?: return
                movie.isWatched = watched; movie.watchedDate = now
                if (watched) movie.watchHistory = null
                updateMovie(movie)
            }
            is Episode -> database.episodeDao().run {
                val episode = findEpisode(target.id) ?: target.also { insertEpisode(it) }
                episode.isWatched = watched; episode.watchedDate = now
                if (watched) episode.watchHistory = null
                updateEpisode(episode)
            }
        }
    }

    private fun clearHistory(database: AppDatabase) {
        when (item) {
            is Movie -> database.movieDao().run { findMovie(item.id)?.let { it.watchHistory = null; updateMovie(it) } }
            is TvShow -> database.tvShowDao().run { getShowById(item.id)?.let { it.isWatching = false; update(it) } }
            is Episode -> database.episodeDao().run { findEpisode(item.id)?.let { it.watchHistory = null; updateEpisode(it) } }
        }
    }

    /** The episodes of [episode]'s season numbered before it, as the season screen stored them. */
    private suspend fun markPrevious(database: AppDatabase, episode: Episode) {
        database.episodeDao().observeBySeason(episode.season!!.id).first()
            .filter { it.number < episode.number && !it.isWatched }
            .forEach { markWatched(database, it, true) }
    }

    companion object {
        /** The options' library writes, off the main thread. */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Flips the library's favourite flag of [item] (a movie or a tv show): [action] writes the new flag. */
        fun runAction(item: Any, action: DialogActionListener) {
            scope.launch {
                val database = AppDatabase.getInstance(AppContextHolder.getApp())
                val stored = when (item) {
                    is Movie -> database.movieDao().findMovie(item.id)?.isFavorite
                    else -> database.tvShowDao().getShowById((item as TvShow).id)?.isFavorite
                }
                action.invoke(database, stored != true)
            }
        }
    }
}
