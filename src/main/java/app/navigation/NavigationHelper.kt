package app.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/** Back navigation from a screen that may sit in a nav graph or directly in its activity. */
object NavigationHelper {
    class Back(private val fragment: Fragment) {
        fun navigateBack() {
            val popped = runCatching { NavHostFragment.findNavController(fragment).popBackStack() }.getOrDefault(false)
            if (!popped) fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    fun controllerFor(fragment: Fragment) = Back(fragment)
}
