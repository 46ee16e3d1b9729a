package com.quavedex.flix.utils

import androidx.lifecycle.ViewModelStoreOwner
import compat.WindowVersionParts
import com.quavedex.flix.fragments.providers.ProvidersMobileFragment
import com.quavedex.flix.fragments.providers.ProvidersTvFragment
import java.math.BigInteger
import kotlin.jvm.internal.Lambda

class ValueSupplier(
    private val target: Any,
    private val kind: Int,
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> target as androidx.fragment.app.Fragment
        1 -> (target as ValueSupplier).target as androidx.fragment.app.Fragment

        2 -> {
            // Packs the three components into one BigInteger, 32 bits apart.
            val version = target
            // For example, major 1, minor 2 and patch 3 give (1 shl 64) or (2 shl 32) or 3. Any component
            // needing more than 32 bits would overlap its neighbour.
            BigInteger.valueOf(WindowVersionParts.major(version).toLong()).shiftLeft(32).or(BigInteger.valueOf(WindowVersionParts.minor(version).toLong())).shiftLeft(32)
                .or(BigInteger.valueOf(WindowVersionParts.patch(version).toLong()))
        }

        3 ->
            target as ProvidersMobileFragment
        // Kind 4 and the else branch call a nested ValueSupplier. The target must be one whose
        // result is a ViewModelStoreOwner.
        4 ->
            (target as ValueSupplier).invoke() as ViewModelStoreOwner

        5 -> target as ProvidersTvFragment

        else -> (target as ValueSupplier).invoke() as ViewModelStoreOwner
    }
}
