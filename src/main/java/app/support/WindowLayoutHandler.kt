package app.support

import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import com.quavedex.flix.fragments.player.PlayerMobileFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Window layout changes of the player (mobile): a half-opened horizontal fold puts the video above
 * the fold (guideline gl_fold at the fold), anything else gives the video the whole screen.
 * [kind] is the number the caller hands over (10); nothing reads it.
 */
class WindowLayoutHandler(private val fragment: PlayerMobileFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : FlowCollector<WindowLayoutInfo> {
    override suspend fun emit(value: WindowLayoutInfo) {
        val binding = fragment.bindingOrNull ?: return
        val fold = value.displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull {
            it.state == FoldingFeature.State.HALF_OPENED && it.orientation == FoldingFeature.Orientation.HORIZONTAL
        }
        if (fold != null) binding.glFold.setGuidelineBegin(fold.bounds.top)
        else binding.glFold.setGuidelinePercent(1f)
    }
}
