/*
 * Updates a text view's My List icon for a tv show by launching IconUpdateBlock with the view's
 * context, the show and a setter on that view, in the IO dispatcher of the view's lifecycle scope.
 */
package app.regex

import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.handlers.MyListIconSetter
import app.ui.handlers.TvShowHolder
import com.quavedex.flix.utils.IconUpdateBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Shows on [receiver] whether [argument]'s tv show is in My List: ThunkAction's case 1. */
class MyListIconAction(val receiver: TextView, val argument: TvShowHolder) : () -> Any? {
    override fun invoke(): Any? = receiver.let {
        val tvShow = argument.tvShow
        val iconSetter = MyListIconSetter(it, 3)
        val context = it.context
        val lifecycleOwner = it.findViewTreeLifecycleOwner()
        // A view that has no lifecycle owner in its tree launches nothing.
        if (lifecycleOwner != null) {
            lifecycleOwner.lifecycleScope.launch(
                Dispatchers.IO,
                block = IconUpdateBlock(context, tvShow, iconSetter, null, 1),
            )
        }
        Unit
    }
}
