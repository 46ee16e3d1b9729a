package app.support

import androidx.navigation.NavOptionsBuilder

import bitsapk.quavedex.mymedia.R

/**
 * Navigation options by `kind` (ExtractorRouter's navigation kind, moved here: that file stays out
 * of the build for its host extractors). Kind 1 is the way home from a top-level screen.
 */
class NavOptionsConfig(
    val kind: Int
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(p0: NavOptionsBuilder) {
        when (kind) {
            1 -> {
                val builder = p0
                builder.launchSingleTop = true
                // Pops back through providers, removing it too. launchSingleTop avoids stacking a
                // second copy of the destination on top.
                builder.popUpTo(R.id.providers) {
                    inclusive = true
                }
                Unit
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
