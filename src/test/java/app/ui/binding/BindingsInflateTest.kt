/*
 * Runs one parameterised Robolectric test per .java file under src/main/java/app/ui/binding,
 * calling that class's static inflate(LayoutInflater, ViewGroup, boolean) by reflection and
 * asserting a root view. The list is read from disk relative to the working directory.
 */
package app.ui.binding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import bitsapk.quavedex.mymedia.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Each binding in app/ui/binding inflates its layout and finds every view it looks up. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest(private val name: String) {

    @Test
    fun inflates() {
        // AppTheme lets layouts resolve theme attributes.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflate = Class.forName("app.ui.binding.$name").getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        // Static method, so no receiver; null parent, not attached.
        val binding = inflate.invoke(null, LayoutInflater.from(context), null, false) as ViewBinding
        assertNotNull(binding.root)
    }

    companion object {
        /**
         * File names minus .java become class names, sorted for a stable order; a missing
         * directory makes list() return null and the !! throw.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun bindings(): List<Array<Any>> = File("src/main/java/app/ui/binding").list()!!.filter { it.endsWith(".java") }.sorted()
            .map { arrayOf<Any>(it.removeSuffix(".java")) }
    }
}
