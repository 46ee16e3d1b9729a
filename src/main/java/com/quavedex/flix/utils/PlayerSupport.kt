package com.quavedex.flix.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.annotation.StringRes
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.CaptionStyleCompat
import app.player.settings.CaptionTextSize
import app.player.settings.PlayerOptionsView
import app.player.settings.SoftwareDecoderOption
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/** The app's settings store (the player's caption size and choices live here too). */
val prefs: SharedPreferences get() = ProviderHolder.preferences

/** The caption style the user chose, from the CAPTION_STYLE_* settings (media3's default where unset). */
fun currentStyle(): CaptionStyleCompat {
    val d = CaptionStyleCompat.DEFAULT
    return CaptionStyleCompat(
        AppSetting.CAPTION_STYLE_FONT_COLOR.intValue() ?: d.foregroundColor,
        AppSetting.CAPTION_STYLE_BACKGROUND_COLOR.intValue() ?: d.backgroundColor,
        AppSetting.CAPTION_STYLE_WINDOW_COLOR.intValue() ?: d.windowColor,
        AppSetting.CAPTION_STYLE_EDGE_TYPE.intValue() ?: d.edgeType,
        AppSetting.CAPTION_STYLE_EDGE_COLOR.intValue() ?: d.edgeColor,
        null,
    )
}

/** This many dp in pixels. */
fun Int.toPixels(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).toInt()

/** This colour with the alpha [alpha] (0–255). */
fun Int.withAlpha(alpha: Int): Int = Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))

/** Applies the remembered caption style, margin and text size to the panel's subtitle view, through the panel's own actions. */
fun PlayerOptionsView.applyCaptionStyle() {
    onCaptionStyleChanged(currentStyle())
    CaptionTextSize.OPTIONS.firstOrNull { it.isCurrent }?.let { onTextSizeSelected(it) }
}

/** Decoders in the platform's order; with software decoding forced (the panel's decoder choice) the software ones first. */
val decoderSelector = MediaCodecSelector { mimeType, secure, tunneling ->
    val decoders = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling)
    if (SoftwareDecoderOption.forced == true) decoders.sortedBy { !it.softwareOnly } else decoders
}

/** A player whose decoders follow [decoderSelector]; a change of the choice applies once the player prepares again. */
fun playerBuilder(context: Context) =
    ExoPlayer.Builder(context, DefaultRenderersFactory(context).setMediaCodecSelector(decoderSelector))

/** Stores the content id in the metadata extras ("videoId"), and the id of the server that plays it ("mediaServerId"). */
fun MediaMetadata.Builder.setVideoId(id: String, serverId: String? = null): MediaMetadata.Builder =
    setExtras(Bundle().apply { putString("videoId", id); putString("mediaServerId", serverId) })

/** Stores the item's servers (id and name) in the playlist metadata extras ("servers"). */
fun MediaMetadata.Builder.setServers(servers: List<MediaServer>): MediaMetadata.Builder =
    setExtras(Bundle().apply { putParcelableArrayList("servers", ArrayList(servers)) })

/** The servers stored by [setServers]; empty when none were. */
@Suppress("DEPRECATION")
val MediaMetadata.mediaServers: List<MediaServer>
    get() = extras?.apply { classLoader = MediaServer::class.java.classLoader }?.getParcelableArrayList<MediaServer>("servers").orEmpty()

/** The tracks of the group the device can play, with their index in the group. */
val Tracks.Group.supportedTracks: List<SupportedTrackFormat>
    get() = (0 until length).filter { isTrackSupported(it) }.map { SupportedTrackFormat(it, getTrackFormat(it)) }

/** How the video fills the player (PlayerView resize modes). */
enum class AspectRatioMode(@StringRes val labelRes: Int, val resizeMode: Int) {
    FIT(R.string.player_aspect_ratio_fit, AspectRatioFrameLayout.RESIZE_MODE_FIT),
    FILL(R.string.player_aspect_ratio_fill, AspectRatioFrameLayout.RESIZE_MODE_FILL),
    ZOOM(R.string.player_aspect_ratio_zoom, AspectRatioFrameLayout.RESIZE_MODE_ZOOM),
    FIXED_WIDTH(R.string.player_aspect_ratio_fixed_width, AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH),
}

/** The player's remembered choices. */
object PlayerPreferences {
    fun getAspectRatioMode(): AspectRatioMode =
        AspectRatioMode.entries.firstOrNull { it.name == prefs.getString("ASPECT_RATIO_MODE", null) } ?: AspectRatioMode.FIT

    fun setAspectRatioMode(mode: AspectRatioMode) {
        prefs.edit().putString("ASPECT_RATIO_MODE", mode.name).apply()
    }
}

/** The episodes of the season being played, and which one plays (shared by the player's episodes panel). */
object CommonDataHandler {
    var episodes: List<Video.Type.Episode> = emptyList()
    var currentEpisode: Int = 0
}

/** Previous/next episode state of the player and whether an episode is out yet. */
object EpisodeAvailabilityChecker {
    val episodes: List<Video.Type.Episode> get() = CommonDataHandler.episodes
    var currentIndex: Int
        get() = CommonDataHandler.currentEpisode
        set(value) { CommonDataHandler.currentEpisode = value }
    val hasNext: Boolean get() = currentIndex + 1 < episodes.size

    /** Drops the episode list (a movie plays). */
    fun check() {
        CommonDataHandler.episodes = emptyList()
        CommonDataHandler.currentEpisode = 0
    }

    /** True when the library has the episode with a release date not in the future (or knows nothing of it). */
    suspend fun check(episode: Video.Type.Episode, database: AppDatabase): Boolean = withContext(Dispatchers.IO) {
        val released = database.episodeDao().findEpisode(episode.id)?.released ?: return@withContext true
        !released.after(java.util.Date())
    }
}

/** What the last playback used: how the next server list is ordered on TV, and whether playback starts at once. */
object PlaybackMemory {
    var startPlayback: Boolean = false
    var lastServerKind: Any? = null
    var lastServerRank: Int = 0
    /** The server name last played for each content id. */
    val lastUsed = HashMap<String, String>()
}

/** The watchlist (ids in the settings, key "ids") and the favourites of the library. */
object WatchlistStore {
    val prefs: SharedPreferences
        get() = QuaveDexApp.instance.getSharedPreferences("watchlist", Context.MODE_PRIVATE)

    /** Adds or removes [id]; true when it is now in the watchlist. */
    fun toggleWatchlist(id: String): Boolean? {
        val ids = HashSet(prefs.getStringSet("ids", emptySet()) ?: emptySet())
        val now = if (ids.remove(id)) false else ids.add(id)
        prefs.edit().putStringSet("ids", ids).apply()
        return now
    }

    /** Whether the movie or tv show [id] is a favourite in the library. */
    suspend fun isFavourite(type: Video.Type, id: String): Boolean = withContext(Dispatchers.IO) {
        val db = AppDatabase.getInstance(QuaveDexApp.instance)
        when (type) {
            is Video.Type.Movie -> db.movieDao().findMovie(id)?.isFavorite ?: false
            is Video.Type.Episode -> db.tvShowDao().getShowById(id)?.isFavorite ?: false
        }
    }

    /** Flips the favourite flag of the library's movie or tv show [id]. */
    fun toggleFavourite(id: String) {
        kotlinx.coroutines.runBlocking(Dispatchers.IO) {
            val db = AppDatabase.getInstance(QuaveDexApp.instance)
            db.movieDao().findMovie(id)?.let { db.movieDao().setMovieFavorite(it, !it.isFavorite); return@runBlocking }
            db.tvShowDao().getShowById(id)?.let { db.tvShowDao().updateFavorite(it, !it.isFavorite) }
        }
    }
}

/** A subtitle a Stremio addon offers. */
data class AddonSubtitle(val url: String, val label: String, val name: String, val language: String)

/** Stremio addons of the remote config. */
object StremioRepository {
    /** The subtitles every addon of the config offers for [type] (GET <addon>/subtitles/<kind>/<id>.json). */
    suspend fun StremioSubtitleFetcher(type: Video.Type): List<AddonSubtitle> = withContext(Dispatchers.IO) {
        val id = when (type) {
            is Video.Type.Movie -> "movie/" + (type.imdbId ?: type.id)
            is Video.Type.Episode -> "series/" + (type.tvShow.imdbId ?: type.tvShow.id) + ":" + type.season.number + ":" + type.number
        }
        val addons = RemoteConfigStore.cached()?.addons.orEmpty()
        val results = addons.map { addon ->
            runCatching {
                val base = addon.url.removeSuffix("/manifest.json").trimEnd('/')
                val request = Request.Builder().url("$base/subtitles/$id.json").get().build()
                HttpClients.client().newCall(request).execute().use { resp ->
                    if (!resp.isSuccessful) error("${addon.name}: HTTP ${resp.code}")
                    val arr = JSONObject(resp.body?.string().orEmpty()).optJSONArray("subtitles")
                    (0 until (arr?.length() ?: 0)).map { i ->
                        val o = arr!!.getJSONObject(i)
                        AddonSubtitle(o.optString("url"), o.optString("label", o.optString("id")), addon.name, o.optString("lang"))
                    }
                }
            }
        }
        // An addon that serves no subtitles (a catalog or stream addon) answers 404: the search fails only when all do
        if (results.isNotEmpty() && results.all { it.isFailure }) results.first().getOrThrow()
        results.flatMap { it.getOrDefault(emptyList()) }
    }
}
