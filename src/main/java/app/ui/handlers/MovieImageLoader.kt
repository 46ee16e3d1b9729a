/*
 * Starts loading a movie's image on the IO dispatcher in the image view's lifecycle scope, with
 * ImageLoadCallback receiving the image view and backdrop view.
 */
package app.ui.handlers

import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quavedex.flix.utils.loadMovieImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MovieImageLoader(
    private val kind: Int,
    private val imageView: ImageView,
    private val backdropView: ImageView,
    private val movieHolder: MovieHolder
) : () -> Unit {

    override fun invoke() {
        // The movie and context are read before the coroutine starts.
        val movie = this.movieHolder.movie
        // Kind 0 loads with callback mode 1, every other kind with mode 0
        val callback = ImageLoadCallback(this.imageView, this.backdropView, if (this.kind == 0) 1 else 0)
        val context = this.imageView.context
        val lifeCycleOwner = this.imageView.findViewTreeLifecycleOwner()
        // If the view has no lifecycle owner, nothing is launched and no image loads.
        lifeCycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
            loadMovieImage(context, movie, callback)
        }
    }
}
