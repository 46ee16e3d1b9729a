/*
 * Packs several zero-argument callbacks into one class, each case casting receiver and argument to
 * its own types. The cases cover a regex search, the My List icon, and navigation from a TV or
 * mobile show item. Case 4 passes back stack entries to the state after a fragment's view model is
 * cleared. The last case builds a map from alternative serial names to element indices.
 */
package app.regex

import android.util.Log
import android.widget.TextView
import androidx.fragment.app.n0_2
import androidx.lifecycle.y0_2
import androidx.navigation.fragment.FragmentNavigator
import app.ui.binding.TvShowItemMobileBinding
import binding.TvShowItemTvBinding
import bitsapk.quavedex.mymedia.R
import app.ui.handlers.TvShowHolder
import kotlinx.serialization.descriptors.SerialDescriptor

/** Zero-argument function whose body is selected by [caseIndex]. */
class ThunkAction(
    val receiver: Any,
    val argument: Any,
    val caseIndex: Int,
) : () -> Any? {
    /**
     * Builds the case 4 action, keeping state as the receiver and fragment as the argument.
     */
    constructor(entry: androidx.navigation.NavBackStackEntry, state: j1.n_2, navigator: FragmentNavigator, fragment: n0_2) : this(
        state,
        fragment,
        4,
    )

    override fun invoke(): Any? =
        when (caseIndex) {
            // Returns the first match of the regex in the text, or null when there is none.
            0 -> (receiver as Regex).find(argument as CharSequence)
            // The My List icon (MyListIconAction.kt, beside this file).
            1 -> MyListIconAction(receiver as TextView, argument as TvShowHolder).invoke()
            2 -> (receiver as TvShowHolder).let {
                val binding = argument as TvShowItemTvBinding
                // A holder with its own navigation receives the result of b_2.t for the binding
                // root and decides itself; otherwise navigation goes to R.id.tv_show with the
                // holder's arguments and no options.
                if (it.hasCustomNavigation()) {
                    it.handleNavigation(android.support.v4.media.session.b_2.t(binding.root))
                } else {
                    android.support.v4.media.session.b_2.t(binding.root).c(
                        R.id.tv_show,
                        it.tvShowArguments(),
                        null,
                    )
                }
                Unit
            }
            // Same flow as case 2, but for the mobile item binding.
            3 -> (receiver as TvShowHolder).let {
                val binding = argument as TvShowItemMobileBinding
                if (it.hasCustomNavigation()) {
                    it.handleNavigation(android.support.v4.media.session.b_2.t(binding.root))
                } else {
                    android.support.v4.media.session.b_2.t(binding.root).c(
                        R.id.tv_show,
                        it.tvShowArguments(),
                        null,
                    )
                }
                Unit
            }
            4 -> (receiver as j1.n_2).let { state ->
                val fragment = argument as n0_2
                @Suppress("UNCHECKED_CAST")
                (state.f.g.h() as Iterable<androidx.navigation.NavBackStackEntry>).forEach {
                    if (FragmentNavigator.n()) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry $it due to fragment $fragment viewmodel being cleared",
                        )
                    }
                    state.c(it)
                }
                Unit
            }
            else -> (receiver as SerialDescriptor).let { descriptor ->
                val deserializationNamingStrategy = argument as s8.c_2
                val builder = mutableMapOf<String, Int>()
                val strategy = deserializationNamingStrategy.a
                t8.f_2.i(descriptor, deserializationNamingStrategy)

                // Elements are visited in declaration order, so for a duplicate name the earlier
                // element is the one reported as already holding it.
                for (i in 0 until descriptor.elementsCount) {
                    val names = descriptor.getElementAnnotations(i).filterIsInstance<s8.t_2>()
                    // Only an element carrying exactly one such annotation contributes names;
                    // elements with none or several are skipped.
                    val serialNames: s8.t_2? = if (names.size == 1) names[0] else null

                    serialNames?.names?.forEach {
                        // The label is used only in the error message, telling enum constants
                        // apart from properties.
                        val kind = if (descriptor.kind == p8.g_2.c) "enum value" else "property"
                        // A name already claimed, even twice by the same element, throws n8.d_2
                        // naming both owners; for example, elements 0 and 2 both listing id fail
                        // when element 2 is reached.
                        if (builder.containsKey(it)) {
                            throw n8.d_2(
                                "The suggested name '$it' for $kind ${descriptor.getElementName(i)} is already one of the names for $kind " +
                                    "${descriptor.getElementName(builder.getValue(it))} in $descriptor",
                            )
                        }
                        builder[it] = i
                    }
                }
                // An empty result is replaced by emptyMap(); otherwise the map from each name to
                // its element index is returned.
                builder.ifEmpty { emptyMap() }
            }
        }
}
