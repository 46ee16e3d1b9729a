package com.quavedex.flix.fragments.player

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.fragments.browse.MainAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The TV player's libVLC path, from the app's start: its engine is the stand-in of stubs/libvlc. */
@RunWith(RobolectricTestRunner::class)
class PlayerVlcTest : MainAppTest() {
    @Test
    fun aSiteFileExoPlayerFailsOnOpensInLibVlcAndBackLeavesThePlayer() {
        val main = openApp(true)
        pick(main, "StreamingCommunity")
        nav(main).navigate(R.id.movie, Bundle().apply { putString("id", "1201-lontano-dal-mare") })
        view<View>(main, R.id.btn_movie_watch_now).performClick()
        waitFor("the player") { screen(main) is PlayerTvFragment }
        val player = screen(main) as PlayerTvFragment
        fun row() = (player.childFragmentManager.findFragmentByTag("SourcesDialogFragment") as SourcesDialogFragment?)
            ?.view?.findViewById<RecyclerView>(R.id.rv_sources)?.findViewHolderForAdapterPosition(0)
        waitFor("the site's servers") { row() != null }
        // The site stops answering: ExoPlayer fails on its file and, with the engine on auto, the same source opens in libVLC
        sites.stop()
        row()!!.itemView.performClick()
        waitFor("libVLC") { player.engine == "vlc" }
        assertTrue(player.video!!.source, player.video!!.source.startsWith(sites.url() + "/media/streamingcommunity/film/1201-lontano-dal-mare/"))
        val layout = player.binding.vlcVideoLayout
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(layout.visibility, player.binding.pvPlayer.visibility))
        // The app runs on: back leaves the player
        back(main)
        waitFor("the movie's page") { destination(main) == R.id.movie }
    }
}
