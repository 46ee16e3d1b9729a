package app.support

import android.view.View
import app.ui.binding.NavigationHeaderTvBinding

/**
 * The TV menu header's open (kind 0) and close (kind 1) listener: the open menu shows the title
 * beside the logo, the closed one only the logo.
 */
class HeaderStateListener(
    private val binding: NavigationHeaderTvBinding,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        binding.title.visibility = if (kind == 0) View.VISIBLE else View.GONE
    }
}
