/*
 * Supplies values taken from a lazily resolved ViewModelStoreOwner. Kinds 0, 2 and 4 give its
 * ViewModelStore, and kinds 1, 3 and any other value give its default CreationExtras. The owner is
 * resolved only when invoke first reads ownerLazy.value, not at construction.
 */
package com.quavedex.flix.utils

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class OwnerStoreSupplier(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
    private val kind: Int,
) : Lambda<Any>(0), () -> Any {

    /**
     * Every call reads ownerLazy.value, so the first call creates the owner and later calls reuse
     * that same instance.
     */
    override fun invoke(): Any = when (kind) {
        0 -> ownerLazy.value.viewModelStore

        1 -> {
            val owner = ownerLazy.value
            // The safe cast yields null for owners that lack the factory interface, which selects
            // the Empty fallback.
            val factoryOwner = owner as? HasDefaultViewModelProviderFactory
            // Owners without a default factory get CreationExtras.Empty in place of their own extras.
            factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }

        2 -> ownerLazy.value.viewModelStore

        3 -> {
            val owner = ownerLazy.value
            val factoryOwner = owner as? HasDefaultViewModelProviderFactory
            factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }

        4 -> ownerLazy.value.viewModelStore

        else -> {
            val owner = ownerLazy.value
            val factoryOwner = owner as? HasDefaultViewModelProviderFactory
            factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
