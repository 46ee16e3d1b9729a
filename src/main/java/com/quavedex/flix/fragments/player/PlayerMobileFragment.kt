/*
 * Runs the phone player screen: when the view is created it builds an ExoPlayer and wires it to
 * the player view, gestures, the settings panel and the controller buttons. It then starts four
 * coroutines through PlayerMobileCoroutine for UI state, events, errors and window layout. Server
 * choices from the settings panel, the sources dialog and the error fallback all go to
 * viewModel.selectServer, and play() loads a video with its server and records that server for the
 * item. Buffering arms a delayed stall watcher that the next state change cancels. onDestroyView
 * calls releasePlayer() before the binding is cleared, after which player throws.
 */
package com.quavedex.flix.fragments.player

import android.app.PictureInPictureParams
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import app.mediaserver.PlaybackState
import app.mediaserver.PlaybackTracker
import app.player.handlers.Header
import app.player.handlers.MobilePlayerClickListener
import app.player.handlers.MobileStallWatcher
import app.player.handlers.PlayerMobileCoroutine
import app.player.handlers.PlayerTvFragmentArgs
import app.player.handlers.SourcesDialogResultListener
import app.ui.binding.ExoControllerMobileBinding
import app.ui.binding.PlayerMobileBinding
import bitsapk.quavedex.mymedia.R
import callbacks.FallbackAction
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.CommonDataHandler
import com.quavedex.flix.utils.PlaybackMemory
import com.quavedex.flix.utils.PlayerGestureController
import com.quavedex.flix.utils.PlayerPreferences
import com.quavedex.flix.utils.ServerSourceCache
import com.quavedex.flix.utils.applyCaptionStyle
import com.quavedex.flix.utils.playerBuilder
import com.quavedex.flix.utils.setVideoId
import kotlinx.coroutines.launch
import player.Direction
import player.handleEpisodeSelected
import results.SOURCE_RESULT
import kotlin.jvm.internal.Ref

/** The player screen (phone): plays the item of its arguments through Media3 ExoPlayer. */
@UnstableApi
class PlayerMobileFragment : Fragment() {
    private var _binding: PlayerMobileBinding? = null
    /**
     * Throws NullPointerException outside the window from onCreateView to onDestroyView;
     * bindingOrNull returns null there instead.
     */
    val binding: PlayerMobileBinding get() = _binding!!
    val bindingOrNull: PlayerMobileBinding? get() = _binding

    /**
     * Read from the fragment arguments on first use only; requireArguments throws when the
     * fragment has none.
     */
    val args: PlayerTvFragmentArgs by lazy { PlayerTvFragmentArgs.fromBundle(requireArguments()) }
    lateinit var viewModel: PlayerViewModel
    fun playerViewModel() = viewModel
    val database: AppDatabase get() = AppDatabase.getInstance(requireContext())

    var exoPlayer: ExoPlayer? = null
    val mediaPlayer: ExoPlayer? get() = exoPlayer
    /**
     * Throws once releasePlayer has set exoPlayer to null; mediaPlayer gives the nullable value.
     */
    val player: ExoPlayer get() = exoPlayer!!
    fun player(): Player = player

    var servers: List<Video.Server> = emptyList()
    var currentServer: Video.Server? = null
    var stalledSourceName: String? = null
    var lastPosition: Long = 0L
    var shouldResume = true
    var controlsLocked = false
        set(value) {
            field = value
            // Locked, a tap shows the controller with its unlock button alone (no fade, which would show the scrim and centre again)
            _binding?.pvPlayer?.setControllerAnimationEnabled(!value)
            // controllerBinding wraps child 0 of the controller, so the lock group and the unlock
            // button swap visibility together.
            _binding?.let { controllerBinding(it.pvPlayer.controller).binding }?.run {
                gControlsLock.visibility = if (value) View.GONE else View.VISIBLE
                btnExoUnlock.visibility = if (value) View.VISIBLE else View.GONE
            }
        }
    var toast: Toast? = null

    private val stallHandler = Handler(Looper.getMainLooper())
    private var stallWatcher: Runnable? = null

    /** An episode of the episodes panel: the screen re-opens for it. */
    val onEpisodeSelected = object : FallbackAction {
        override fun invoke(p1: Any?): Any? {
            val episode = p1 as Video.Type.Episode
            binding.layoutEpisodesPanel.visibility = View.GONE
            CommonDataHandler.currentEpisode = CommonDataHandler.episodes.indexOf(episode)
            viewLifecycleOwner.lifecycleScope.launch { handleEpisodeSelected(viewModel, episode) }
            return null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PlayerMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory runs only when the fragment's ViewModelStore holds no PlayerViewModel yet,
        // so videoType and id reach the model only at its first creation.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PlayerViewModel(args.videoType, args.id) as T
        })[PlayerViewModel::class.java]

        val exo = playerBuilder(requireContext()).build()
        exoPlayer = exo
        binding.pvPlayer.player = exo
        // Swipes (brightness left, volume right), double taps (-/+10 s) and pinches on the video.
        PlayerGestureController(requireContext(), binding.pvPlayer, binding.llBrightness, binding.pbBrightness,
            binding.tvBrightnessPercentage, binding.llVolume, binding.pbVolume, binding.tvVolumePercentage)
        binding.settings.player = exo
        binding.settings.subtitleView = binding.pvPlayer.subtitleView
        binding.settings.applyCaptionStyle()
        // Another decoder choice applies at once: the player prepares again where it is
        binding.settings.setOnSoftwareDecoderSelectedListener(object : FallbackAction {
            // stop() keeps the media item and position, so prepare() reloads the same item.
            override fun invoke(p1: Any?): Any? { exo.stop(); exo.prepare(); return null }
        })
        binding.settings.setOnServerSelectedListener(object : FallbackAction {
            override fun invoke(p1: Any?): Any? {
                // The panel closes before the switch; the new stream then comes through the view
                // model.
                binding.settings.hide()
                viewModel.selectServer(p1 as Video.Server)
                return null
            }
        })
        binding.settings.onSubtitlesClicked = callbacks.ClickCallback { searchSubtitles() }
        // First access creates the lazy PlayerSubtitles, after viewModel is set, which its lambda
        // reads.
        subtitles.bind()
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                binding.pbPlayerBuffering.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                // Every state change cancels the pending watcher, so it only fires if buffering
                // lasts 5 s with no other state in between; for example, buffering at 40 000 ms
                // stores lastPosition 40 000, and reaching READY at 3 s removes the watcher before
                // it runs.
                stallWatcher?.let { stallHandler.removeCallbacks(it) }
                stallWatcher = null
                if (playbackState == Player.STATE_BUFFERING) {
                    lastPosition = exo.currentPosition
                    stallWatcher = MobileStallWatcher(this@PlayerMobileFragment, Ref.IntRef(), stallHandler)
                        .also { stallHandler.postDelayed(it, 5000) }
                }
            }

            override fun onPlayerError(error: PlaybackException) = onPlaybackError(error)

            // A pause by the user reaches the media server of the playing item
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // Pauses from other causes, such as audio focus loss, are not reported.
                if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                    PlaybackTracker.report(PlaybackState.PAUSED, exo.currentPosition, exo.duration)
            }
        })

        // Each controllerBinding call binds the controller's first child afresh; the rew and ffwd
        // entries below come from new wrappers of the same views.
        val controls = controllerBinding(binding.pvPlayer.controller).binding
        controls.tvExoTitle.text = args.title
        controls.tvExoSubtitle.text = args.subtitle
        val clicks = listOf(
            controls.btnExoBack to 0, controls.btnExoExternalPlayer to 1, controls.exoReplay to 2,
            controls.btnExoPictureInPicture to 5, controls.btnExoAspectRatio to 6, controllerBinding(binding.pvPlayer.controller).btnRew to 7,
            controllerBinding(binding.pvPlayer.controller).btnFfwd to 8, controls.exoSettings to 9, controls.btnExoEpisodes to 15, controls.btnExoLock to 17,
        )
        // Each button gets its own MobilePlayerClickListener carrying its paired number.
        for ((button, code) in clicks) button.setOnClickListener(MobilePlayerClickListener(this, code))
        // Goes through the controlsLocked setter, which brings back the controls and the fade.
        controls.btnExoUnlock.setOnClickListener { controlsLocked = false }
        controls.btnCustomNext.setOnClickListener { viewModel.playAdjacentEpisode(Direction.NEXT) }
        controls.btnCustomPrev.setOnClickListener { viewModel.playAdjacentEpisode(Direction.PREVIOUS) }
        // The episode playing within the season's list (the season screen hands the list over)
        CommonDataHandler.episodes.indexOfFirst { it.id == args.id }.takeIf { it >= 0 }?.let { CommonDataHandler.currentEpisode = it }
        // An empty handed-over list hides the episodes button.
        controls.btnExoEpisodes.visibility = if (CommonDataHandler.episodes.isEmpty()) View.GONE else View.VISIBLE
        refreshControls()

        val coroutine = PlayerMobileCoroutine(this)
        // All four run in the view lifecycle scope and are cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { coroutine.collectUiState() }
        viewLifecycleOwner.lifecycleScope.launch { coroutine.collectEvents() }
        viewLifecycleOwner.lifecycleScope.launch { coroutine.collectErrorsWhenStarted() }
        viewLifecycleOwner.lifecycleScope.launch { coroutine.observeWindowLayoutWhenStarted() }
    }

    /**
     * The lambdas read binding and viewModel at each use rather than at construction.
     */
    val subtitles by lazy { PlayerSubtitles(this, { binding.settings }, { viewModel }) }

    /** Looks for subtitles (OpenSubtitles, SubDL, Stremio addons) for the item. */
    fun searchSubtitles() = subtitles.search(args.videoType, args.title)

    /** Without a handed-over server: the source picker, the source used last for this item highlighted. */
    fun showSources() {
        // Showing after the state is saved would throw IllegalStateException, and a dialog already
        // open is not shown twice.
        if (childFragmentManager.isStateSaved || childFragmentManager.findFragmentByTag("SourcesDialogFragment") != null) return
        // A new listener for SOURCE_RESULT replaces the previous one, so repeated calls leave a
        // single handler.
        childFragmentManager.setFragmentResultListener(SOURCE_RESULT, viewLifecycleOwner, SourcesDialogResultListener { picked ->
            // A cancel keeps the current source
            if (picked != null) { currentServer = picked; viewModel.selectServer(picked) }
        })
        SourcesDialogFragment().apply {
            arguments = Bundle().apply {
                // Copied into an ArrayList because the List interface is not Serializable.
                putSerializable("servers", ArrayList(servers))
                // The cached source wins; the current server's name is used only when the cache
                // has none.
                putString("last_used", ServerSourceCache.getSource(args.id) ?: currentServer?.name)
                putBoolean("progressive", false)
                putSerializable("header", Header(args.title, args.subtitle, "", null))
            }
        }.show(childFragmentManager, "SourcesDialogFragment")
    }

    /** Plays [video] of [server] from the start. */
    fun play(video: Video, server: Video.Server) {
        currentServer = server
        stalledSourceName = null
        // Recording the server before playback makes it the one highlighted by the next
        // showSources.
        PlaybackMemory.lastUsed[args.id] = server.name
        ServerSourceCache.putSource(args.id, server.name)
        val item = MediaItem.Builder()
            .setUri(video.source)
            .setMediaMetadata(MediaMetadata.Builder().setTitle(args.title).setVideoId(args.id, server.id).build())
            .setSubtitleConfigurations(video.subtitles.map {
                MediaItem.SubtitleConfiguration.Builder(android.net.Uri.parse(it.file)).setLabel(it.label).build()
            })
            .build()
        // setMediaItem resets the position, so each server switch starts at 0.
        player.setMediaItem(item)
        player.prepare()
        player.play()
    }

    /** A stream that cannot play: the next server is tried. */
    fun onPlaybackError(error: PlaybackException) {
        // indexOf gives -1 when currentServer is null or absent, so servers[0] is tried; with 3
        // servers and the third failing, getOrNull(3) is null and nothing more is tried.
        val next = servers.getOrNull(servers.indexOf(currentServer) + 1) ?: return
        viewModel.selectServer(next)
    }

    fun resetProgress() {
        lastPosition = 0L
    }

    fun hideControls() = binding.pvPlayer.hideController()

    fun setControlsVisible(visible: Boolean) {
        if (visible) binding.pvPlayer.showController() else binding.pvPlayer.hideController()
    }

    /** Applies the remembered aspect ratio. */
    fun refreshControls() {
        // The resize mode comes from the saved aspect ratio preference.
        binding.pvPlayer.resizeMode = PlayerPreferences.getAspectRatioMode().resizeMode
    }

    fun enterPictureInPicture() {
        requireActivity().enterPictureInPictureMode(PictureInPictureParams.Builder().build())
    }

    /** Closes the episodes panel; false when it was not open. */
    fun closeOverlayPanel(): Boolean {
        // Only the episodes panel is checked; the settings panel is left as it is.
        if (binding.layoutEpisodesPanel.visibility != View.VISIBLE) return false
        binding.layoutEpisodesPanel.visibility = View.GONE
        return true
    }

    /** Releases the player (the app goes to the background or the screen closes). */
    fun releasePlayer() {
        // The watcher is removed first so it cannot run against a released player.
        stallWatcher?.let { stallHandler.removeCallbacks(it) }
        // Position and duration are read before release; once exoPlayer is null a second call
        // reports and releases nothing.
        exoPlayer?.let { PlaybackTracker.report(PlaybackState.STOPPED, it.currentPosition, it.duration) }
        exoPlayer?.release()
        exoPlayer = null
    }

    override fun onDestroyView() {
        // Released before super and before the binding is dropped, while the views can still be
        // reached.
        releasePlayer()
        super.onDestroyView()
        _binding = null
    }

    /** The controller's views: its binding, and the media3 buttons the binding does not hold. */
    class ControllerViews(val binding: ExoControllerMobileBinding) {
        /**
         * btnPlay and btnPause both return this one toggle view.
         */
        val btnPlayPause: ImageView get() = binding.root.findViewById(R.id.exo_play_pause)
        val btnPlay: ImageView get() = btnPlayPause
        val btnPause: ImageView get() = btnPlayPause
        val btnRew: ImageView get() = binding.root.findViewById(R.id.exo_rew)
        val btnFfwd: ImageView get() = binding.root.findViewById(R.id.exo_ffwd)
    }

    companion object {
        /**
         * The cast throws ClassCastException if the controller is not a ViewGroup; child 0 is
         * taken as the root of the inflated controller layout.
         */
        fun controllerBinding(controller: View) =
            ControllerViews(ExoControllerMobileBinding.bind((controller as ViewGroup).getChildAt(0)))
    }
}
