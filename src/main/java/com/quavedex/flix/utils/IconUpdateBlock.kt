package com.quavedex.flix.utils

import android.content.Context
import app.ui.handlers.MyListIconSetter
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.Show
import com.quavedex.flix.models.TvShow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Reads whether [show] (a tv show, or a movie) is in My List (the watchlist's ids) and shows it with [iconSetter] on the
 * main thread. [continuation] and [arity] are the decompiled suspend lambda's, unused.
 */
class IconUpdateBlock(
    private val context: Context,
    private val show: Show,
    private val iconSetter: MyListIconSetter,
    continuation: Continuation<*>?,
    arity: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ids = WatchlistStore.prefs.getStringSet("ids", emptySet()).orEmpty()
        val inMyList = when (show) { is Movie -> show.id; is TvShow -> show.id } in ids
        withContext(Dispatchers.Main) { iconSetter.invoke(inMyList) }
    }
}
