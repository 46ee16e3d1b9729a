/*
 * Each mode routes the three create entry points differently. Mode 1 funnels c through b into a.
 * Mode 0 answers c itself and defers b to the supertype. Other modes defer both b and c to the
 * supertype.
 */
package androidx.lifecycle

import com.quavedex.flix.fragments.season.SeasonSourcesViewModel

/**
 * Factory whose behaviour is chosen by [a]: 0 rejects class-only creation,
 * 1 creates instances through [j2.a_2], any other value creates [SeasonSourcesViewModel].
 */
open class x0_2(@JvmField val a: Int) : h1_2 {
    override fun a(modelClass: Class<*>): e1_2 {
        return when (a) {
            0 -> {
                // Mode 0 supports only c, so class-only creation always fails here.
                throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not " +
                    "implemented. You may need to override the method and provide a custom " +
                    "implementation. Note that using `Factory.create(String)` is not supported " +
                    "and considered an error.")
            }
            1 -> {
                j2.a_2.t(modelClass)
            }
            else -> {
                SeasonSourcesViewModel()
            }
        }
    }

    override fun b(modelClass: Class<*>, extras: h1.b_2): e1_2 {
        return when (a) {
            0 -> {
                super.b(modelClass, extras)
            }
            1 -> {
                a(modelClass)
            }
            else -> {
                super.b(modelClass, extras)
            }
        }
    }

    final override fun c(modelClass: kotlin.jvm.internal.d_2, extras: h1.d_2): e1_2 {
        return when (a) {
            0 -> {
                // Ignores the requested class and extras and always returns a new
                // SavedStateHandlesVM.
                SavedStateHandlesVM()
            }
            1 -> {
                // j0 yields the Class that b needs, and b then calls a, which ignores the extras.
                b(k9.g_2.j0(modelClass), extras)
            }
            else -> {
                super.c(modelClass, extras)
            }
        }
    }

    companion object {
        /**
         * Starts null and is shared by all instances.
         */
        @JvmField
        var b: x0_2? = null
    }
}
