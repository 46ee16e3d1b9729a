package app.ui.handlers

import android.widget.ImageView
import com.quavedex.flix.models.Movie
import com.quavedex.flix.models.TvShow
import com.quavedex.flix.utils.PosterLoader
import com.quavedex.flix.utils.RefreshedUrlCallback
import com.quavedex.flix.utils.StaleUrlHandler
import imageloading.ImageLoader
import kotlin.jvm.internal.Ref

/**
 * Shows a card's images: the poster in [image] and, where [backdrop] is another view, the banner in
 * it. Modes 0 and 1 take a movie, 2 and 3 a tv show; 1 and 3 (TV) take the banner's full-size form. A
 * URL that fails with a 404 is asked of the current provider again, once ([ImageLoader.loadWithRefresh]).
 */
class ImageLoadCallback(
    private val image: ImageView,
    private val backdrop: ImageView,
    private val mode: Int,
) : (Any) -> Unit {
    override fun invoke(item: Any) {
        when (mode) {
            0, 1 -> {
                val movie = item as Movie
                ImageLoader.loadWithRefresh(image, movie.poster, Ref.BooleanRef(), null, StaleUrlHandler(image, movie, 2))
                if (backdrop !== image) {
                    ImageLoader.loadWithRefresh(backdrop, movie.banner ?: movie.poster, Ref.BooleanRef(), null,
                        StaleUrlHandler(backdrop, movie, if (mode == 1) 1 else 0))
                }
            }
            else -> {
                val tvShow = item as TvShow
                ImageLoader.loadWithRefresh(image, tvShow.poster, Ref.BooleanRef(), null) { stale, onUpdated ->
                    PosterLoader.loadTvShowPoster(image, tvShow, stale, RefreshedUrlCallback(stale, onUpdated, 2))
                }
                if (backdrop !== image) {
                    ImageLoader.loadWithRefresh(backdrop, tvShow.banner ?: tvShow.poster, Ref.BooleanRef(), null) { stale, onUpdated ->
                        PosterLoader.loadTvShowPoster(backdrop, tvShow, stale, RefreshedUrlCallback(stale, onUpdated, if (mode == 3) 1 else 5))
                    }
                }
            }
        }
    }
}
