package com.quavedex.flix.fragments.player

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.player.handlers.PlayerTvFragmentArgs
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.ProviderHolder
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.media.MediaStandIn

/** A provider whose servers are the stand-in's files. */
class StandInProvider(private val servers: List<Video.Server>) : Provider {
    override val name = "TMDb (en)"
    override suspend fun getServers(id: String, videoType: Video.Type) = servers
    override suspend fun getHome() = emptyList<Category>()
    override suspend fun getMovies(page: Int) = emptyList<Movie>()
    override suspend fun getTvShows(page: Int) = emptyList<TvShow>()
    override suspend fun getMovie(id: String): Movie? = null
    override suspend fun getTvShow(id: String): TvShow? = null
}

/** Starts the phone player for [type] in an activity, as the season screen hands it over. */
fun openMobilePlayer(type: Video.Type, id: String, serverId: String?, servers: List<Video.Server>, autoPlay: Boolean = true): PlayerMobileFragment {
    ProviderHolder.current = StandInProvider(servers)
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val fragment = PlayerMobileFragment().apply {
        arguments = PlayerTvFragmentArgs(id, "Title", "Sub", type, serverId, autoPlay).toBundle()
    }
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

fun waitFor(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

fun server(media: MediaStandIn, name: String, path: String) =
    Video.Server(id = name.lowercase(), name = name, src = media.url() + path)

/** Starts the TV player for [type]; its libVLC engine is [vlc] (libVLC's native code cannot load here). */
fun openTvPlayer(type: Video.Type, id: String, servers: List<Video.Server>, serverId: String? = null, vlc: (PlayerTvFragment) -> VlcPlayback): PlayerTvFragment {
    ProviderHolder.current = StandInProvider(servers)
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val fragment = PlayerTvFragment().apply {
        arguments = PlayerTvFragmentArgs(id, "Title", "Sub", type, serverId, true).toBundle()
    }
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    fragment.vlcPlayback = vlc(fragment)
    return fragment
}
