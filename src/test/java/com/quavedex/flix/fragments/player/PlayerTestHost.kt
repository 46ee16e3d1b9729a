package com.quavedex.flix.fragments.player

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.media3.common.Player
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.player.handlers.PlayerTvFragmentArgs
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.SourceStandIns
import com.quavedex.flix.activities.auth.LoginActivity
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.RemoteConfig
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.models.Category
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.models.Video
import com.quavedex.flix.profile.Profile
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.providers.TmdbProvider
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ProviderHolder
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.media.MediaStandIn
import stubs.panel.PanelStandIn
import stubs.tmdb.TmdbStandIn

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

/**
 * Whether a player that [activity] opens from now on has been ready to play: a listener on it from its view's
 * creation, before it can play (here its audio clock runs ahead, so READY may not last).
 */
fun playerReady(activity: FragmentActivity): () -> Boolean {
    var ready = false
    val screens = (activity.supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment).childFragmentManager
    screens.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
            ((f as? PlayerMobileFragment)?.player ?: (f as? PlayerTvFragment)?.player)?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) { ready = ready || state == Player.STATE_READY }
            })
        }
    }, false)
    return { ready }
}

fun server(media: MediaStandIn, name: String, path: String) =
    Video.Server(id = name.lowercase(), name = name, src = media.url() + path)

/** Starts the TV player for [type]. */
fun openTvPlayer(type: Video.Type, id: String, servers: List<Video.Server>, serverId: String? = null): PlayerTvFragment {
    ProviderHolder.current = StandInProvider(servers)
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val fragment = PlayerTvFragment().apply {
        arguments = PlayerTvFragmentArgs(id, "Title", "Sub", type, serverId, true).toBundle()
    }
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/**
 * The app as a user starts it: a stored session, the main activity, the panel's config naming the
 * stand-ins (TMDB, the sources); [player] opens the player as the movie's "Watch now" does.
 */
class AppStart(val tv: Boolean) {
    val panel: PanelStandIn = PanelStandIn.start()
    val tmdb: TmdbStandIn = TmdbStandIn.start()
    val sources = SourceStandIns().attach(panel)
    lateinit var main: FragmentActivity

    fun open(): FragmentActivity {
        panel.configVars["tmdb"] = tmdb.url()
        AppSetting.PANEL_URL.set(panel.url())
        if (tv) AppSetting.APP_LAYOUT.set("tv")
        AuthStore.save("demo", "demo-pass", System.currentTimeMillis() + 86_400_000L)
        ProfileStore.saveProfiles("demo", listOf(Profile("p1", "Me")))
        ProfileStore.selectProfile("demo", "p1")
        ProviderHolder.current = null
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        main = Robolectric.buildActivity(if (tv) MainTvActivity::class.java else MainMobileActivity::class.java, intent).setup().get()
        waitFor("the config's provider") { RemoteConfigStore.cached()?.tmdbUrl == tmdb.url() && ProviderHolder.current is TmdbProvider }
        return main
    }

    val nav get() = (main.supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment).navController
    fun <T> shown(): T = @Suppress("UNCHECKED_CAST") ((main.supportFragmentManager.findFragmentById(R.id.nav_main_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as T)

    /** The player on [movie] (Iron Orbit, TMDB 102), on [serverId] of its sources, as shown once its source is set. */
    fun <T> player(serverId: String, movie: Video.Type.Movie = Video.Type.Movie("102", "Iron Orbit", "2021-07-02", null, "tt9000102")): T {
        nav.navigate(R.id.player, Bundle().apply {
            putString("id", movie.id); putString("title", movie.title); putString("subtitle", movie.releaseDate?.take(4))
            putSerializable("videoType", movie)
            putString("serverId", serverId); putBoolean("autoPlay", true)
        })
        waitFor("the player") { shown<Any?>() is PlayerMobileFragment || shown<Any?>() is PlayerTvFragment }
        val f = shown<Any>()
        waitFor("its source") {
            (if (f is PlayerTvFragment) f.video?.let { f.currentServer } else (f as PlayerMobileFragment).currentServer)?.id == serverId
        }
        @Suppress("UNCHECKED_CAST") return f as T
    }

    /** From the season screen of Saltwater Station (TMDB 201): its first episode, on the first source its list shows. */
    fun <T> episode(): T {
        nav.navigate(R.id.season, bundleOf("tvShowId" to "201", "tvShowTitle" to "Saltwater Station", "tvShowPoster" to null,
            "tvShowBanner" to null, "seasonId" to "201-1", "seasonNumber" to 1, "seasonTitle" to "Season 1"))
        // TV lists the first episode's sources beside the episodes; the phone opens the player, whose picker lists them
        if (!tv) {
            fun episodes() = main.findViewById<RecyclerView?>(R.id.rv_episodes)?.findViewHolderForAdapterPosition(0)
            waitFor("the episodes") { episodes() != null }
            episodes()!!.itemView.performClick()
            waitFor("the player") { shown<Any?>() is PlayerMobileFragment }
        }
        fun sources(): RecyclerView? = if (tv) main.findViewById(R.id.rv_sources)
            else shown<PlayerMobileFragment>().childFragmentManager.findFragmentByTag("SourcesDialogFragment")?.view?.findViewById(R.id.rv_sources)
        waitFor("the sources") { sources()?.findViewHolderForAdapterPosition(0) != null }
        sources()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("a source playing") { (shown<Any?>() as? PlayerMobileFragment)?.exoPlayer?.currentMediaItem != null || (shown<Any?>() as? PlayerTvFragment)?.video != null }
        return shown()
    }

    fun back() { main.onBackPressedDispatcher.onBackPressed(); shadowOf(Looper.getMainLooper()).idle() }

    fun stop() {
        main.finish()
        panel.stop(); tmdb.stop(); sources.stop()
        // Later tests start without this config: it names stand-ins that are gone
        RemoteConfigStore.save("""{"status":"ok"}""", RemoteConfig.parse("""{"status":"ok"}""")!!)
        ProviderHolder.current = null
        AppSetting.PANEL_URL.reset(); AppSetting.APP_LAYOUT.reset()
    }
}
