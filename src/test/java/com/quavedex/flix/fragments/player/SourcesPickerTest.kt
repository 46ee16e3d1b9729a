package com.quavedex.flix.fragments.player

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.ServerAdapter
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.ServerSourceCache
import com.quavedex.flix.utils.WatchlistStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.media.MediaStandIn

@RunWith(RobolectricTestRunner::class)
class SourcesPickerTest {
    private lateinit var media: MediaStandIn
    /**
     * The same id "m1" keys the source cache entry, the database row and the watchlist entry in
     * the tests below.
     */
    private val movie = Video.Type.Movie("m1", "Movie", imdbId = "tt001")

    @Before
    fun start() {
        media = MediaStandIn.start()
        // Both files are empty 2048-byte bodies; the tests compare only which URL the player
        // loaded, never what it played.
        media.put("/a.mp4", "video/mp4", ByteArray(2048))
        media.put("/b.mp4", "video/mp4", ByteArray(2048))
    }

    @After
    fun stop() = media.stop()

    /**
     * Null while there is no player or media item, so a waitFor that compares it just keeps
     * polling.
     */
    private fun uri(f: PlayerMobileFragment) = f.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.toString()

    private fun picker(f: PlayerMobileFragment): SourcesDialogFragment {
        // Waits for position 1, not 0: every test here lists at least two servers, and row() below
        // needs all rows bound.
        waitFor("the source picker") {
            (f.childFragmentManager.findFragmentByTag("SourcesDialogFragment") as SourcesDialogFragment?)
                ?.view?.findViewById<RecyclerView>(R.id.rv_sources)?.findViewHolderForAdapterPosition(1) != null
        }
        return f.childFragmentManager.findFragmentByTag("SourcesDialogFragment") as SourcesDialogFragment
    }

    /**
     * Builds a view for every adapter position; the !! throws if any row is not laid out, and
     * first() throws if no title matches.
     */
    private fun row(d: SourcesDialogFragment, name: String) = d.requireView().findViewById<RecyclerView>(R.id.rv_sources).let { rv ->
        (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tv_title).text == name }
    }

    /**
     * Blocks the test thread while the database calls run on Dispatchers.IO.
     */
    private fun <T> io(block: () -> T): T = kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { block() }

    @Test
    fun pickerHighlightsLastUsedSwitchesOnPickAndKeepsOnCancel() {
        // B is the last server, so a stream error has no next one to move to
        ServerSourceCache.putSource("m1", "A")
        // The cache entry is written before the player opens, so the first picker marks A.
        val f = openMobilePlayer(movie, "m1", null, listOf(server(media, "A", "/a.mp4"), server(media, "B", "/b.mp4")), autoPlay = false)
        var d = picker(f)
        assertEquals(2, d.requireView().findViewById<RecyclerView>(R.id.rv_sources).adapter!!.itemCount)
        assertEquals("LAST USED", row(d, "A").findViewById<TextView>(R.id.tv_debrid).text)
        row(d, "B").performClick()
        waitFor("the picked source") { uri(f) == media.url() + "/b.mp4" }
        waitFor("the picker to close") { f.childFragmentManager.findFragmentByTag("SourcesDialogFragment") == null }

        // Reopens the picker after the pick closed it; the highlight now follows B.
        f.showSources()
        d = picker(f)
        assertEquals("LAST USED", row(d, "B").findViewById<TextView>(R.id.tv_debrid).text)
        // Cancelling picks nothing, so the URI and current server must stay on B.
        d.requireDialog().cancel()
        waitFor("the picker to close") { f.childFragmentManager.findFragmentByTag("SourcesDialogFragment") == null }
        assertEquals(media.url() + "/b.mp4", uri(f))
        assertEquals("B", f.currentServer?.name)
    }

    @Test
    fun sourcesSortBySeedsOrQualityEachBreakingTiesByTheOther() {
        // Every server points at /a.mp4; only name, quality and seeders differ.
        fun s(name: String, quality: String, seeds: Int) = server(media, name, "/a.mp4").copy(quality = quality, seeders = seeds)
        val f = openMobilePlayer(movie, "m1", null, listOf(s("B", "720p", 10), s("A", "1080p", 10), s("C", "2160p", 5), s("D", "1080p", 50)), autoPlay = false)
        val d = picker(f)
        fun order() = (d.requireView().findViewById<RecyclerView>(R.id.rv_sources).adapter as ServerAdapter).servers.joinToString("") { it.name }
        // The default order is by seeds, high first: D (50), then A and B tie at 10, and A's 1080p
        // beats B's 720p, then C (5).
        assertEquals("DABC", order())
        d.requireView().findViewById<TextView>(R.id.btn_sort_quality).performClick()
        // The quality order puts C (2160p) first, then D and A tie at 1080p and D's 50 seeds win,
        // then B (720p).
        assertEquals("CDAB", order())
    }

    @Test
    fun watchlistAndFavouriteChipsToggleAndPersist() {
        val db = AppDatabase.getInstance(QuaveDexApp.instance)
        // The favourite check below reads this row back with !!, so it must exist.
        io { db.movieDao().insertMovie(Movie(id = "m1", title = "Movie")) }
        val f = openMobilePlayer(movie, "m1", null, listOf(server(media, "A", "/a.mp4"), server(media, "B", "/b.mp4")), autoPlay = false)
        val d = picker(f)
        val watchlist = d.requireView().findViewById<TextView>(R.id.btn_watchlist)
        val favourite = d.requireView().findViewById<TextView>(R.id.btn_favourite)
        watchlist.performClick()
        // Checked right after the click: the watchlist lands in WatchlistStore's prefs under "ids"
        // at once. The favourite is polled, because its chip turns selected only later.
        assertTrue(WatchlistStore.prefs.getStringSet("ids", emptySet())!!.contains("m1"))
        assertTrue(watchlist.isSelected)
        favourite.performClick()
        waitFor("the favourite chip") { favourite.isSelected }
        assertTrue(io { db.movieDao().findMovie("m1")!!.isFavorite })
    }
}
