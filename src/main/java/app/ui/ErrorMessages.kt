/*
 * Shows a toast in the given context for the given duration, its text read from the fragment's
 * string resources.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** The settings screens' error toast. */
object ErrorMessages {
    fun showToast(fragment: Fragment, @StringRes messageRes: Int, context: Context, duration: Int) {
        Toast.makeText(context, fragment.getString(messageRes), duration).show()
    }
}
