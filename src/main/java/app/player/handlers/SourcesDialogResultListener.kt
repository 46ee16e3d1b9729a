package app.player.handlers

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.quavedex.flix.fragments.player.PlayerTvFragment
import com.quavedex.flix.models.Video

/**
 * The source picker's result for the player that opened it: the picked server, or null when the
 * picker was cancelled (the current source then keeps playing).
 */
class SourcesDialogResultListener(private val onPicked: (Video.Server?) -> Unit) : FragmentResultListener {
    constructor(fragment: PlayerTvFragment) : this(fragment::onSourcePicked)

    @Suppress("DEPRECATION")
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        onPicked(result.getSerializable("server") as Video.Server?)
    }
}
