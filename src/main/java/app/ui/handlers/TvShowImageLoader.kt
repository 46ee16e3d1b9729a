/*
 * Launches the tv show image load on the IO dispatcher within the image view's lifecycle scope,
 * passing ImageLoadCallback the image and backdrop views.
 */
package app.ui.handlers

import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quavedex.flix.utils.loadTvShowImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TvShowImageLoader(
    private val kind: Int,
    private val imageView: ImageView,
    private val backdropView: ImageView,
    private val tvShowHolder: TvShowHolder
) : () -> Unit {

    override fun invoke() {
        // The holder's show is read here, before the coroutine is launched.
        val tvShow = tvShowHolder.tvShow
        // Kind 0 loads with callback mode 3, every other kind with mode 2
        val callback = ImageLoadCallback(this.imageView, this.backdropView, if (this.kind == 0) 3 else 2)
        val context = this.imageView.context
        val lifeCycleOwner = this.imageView.findViewTreeLifecycleOwner()
        // Without a lifecycle owner nothing is launched; the load is cancelled if that lifecycle
        // ends.
        lifeCycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
            loadTvShowImage(context, tvShow, callback)
        }
    }
}
