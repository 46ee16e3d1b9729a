/*
 * Runs a repository subtitle search for a video type and emits the outcome on the view model's
 * event flow, either the results or a failure carrying the exception.
 */
package app.player.handlers

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import com.quavedex.flix.fragments.player.PlayerViewModel
import com.quavedex.flix.models.Video
import com.quavedex.flix.utils.StremioRepository

internal suspend fun StremioSubtitleSearch(model: PlayerViewModel, type: Video.Type) {
    val events = model.mutableEvents
    try {
        val results = StremioRepository.StremioSubtitleFetcher(type)
        Log.d("PlayerViewModel", "Ricerca Stremio completata: ${results.size} risultati")
        events.emit(StremioLoaded(results))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("PlayerViewModel", "Errore Stremio subtitles: ", e)
        events.emit(FailedStremioSubtitles(e))
    }
}
