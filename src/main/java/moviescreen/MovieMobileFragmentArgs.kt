/*
 * Reads the movie screen's required id argument from a navigation Bundle.
 */
package moviescreen

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of the movie screen: the movie's [id]. */
data class MovieMobileFragmentArgs(val id: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MovieMobileFragmentArgs {
            // Values unparcel with this class's class loader.
            bundle.classLoader = MovieMobileFragmentArgs::class.java.classLoader
            // A missing id throws instead of yielding a blank argument.
            val id = bundle.getString("id")
                ?: throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            return MovieMobileFragmentArgs(id)
        }
    }
}
