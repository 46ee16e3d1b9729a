/*
 * Adapts two kinds of callback to a single (Any) -> Unit type, and `kind` decides at invoke time
 * how the fields typed Any are cast back. Kinds 0 and 1 hold an ImageView, a shared flag, a URL
 * refresher and an optional callback. They pass a refreshed URL string to
 * ImageLoader.loadWithRefresh. The second constructor always sets kind 2, which holds a
 * controller, a NavDestination and optional args. It sets the flag and forwards the received
 * NavBackStackEntry. Each branch's casts hold only when the kind matches the fields the
 * constructor stored.
 */
package com.quavedex.flix.utils

import android.os.Bundle
import android.widget.ImageView
import imageloading.ImageLoader
import kotlin.jvm.internal.Ref

class ImageRefreshCallback : (Any) -> Unit {
    /**
     * Picks the branch in invoke: 0 and 1 are image refreshes, and any other value takes the
     * navigation branch.
     */
    private val kind: Int
    private val target: Any
    /**
     * Shared mutable boolean: the navigation branch sets it to true, and the image branches hand
     * it to ImageLoader unchanged.
     */
    private val flag: Ref.BooleanRef
    private val handler: Any
    private val payload: Any?

    constructor(
        view: ImageView,
        flag: Ref.BooleanRef,
        refresher: (String, (String) -> Unit) -> Unit,
        callback: ((Any?) -> Unit)?,
        kind: Int,
    ) {
        this.kind = kind
        this.target = view
        this.flag = flag
        this.handler = refresher
        this.payload = callback
    }

    constructor(
        flag: Ref.BooleanRef,
        controller: androidx.navigation.internal.k_2,
        destination: androidx.navigation.NavDestination,
        args: Bundle?,
    ) {
        this.kind = 2
        this.flag = flag
        this.target = controller
        this.handler = destination
        this.payload = args
    }

    /**
     * The function-type casts are unchecked because of erasure, so a wrongly typed stored value
     * fails only when it is later called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any) {
        when (kind) {
            0 -> {
                val view = target as ImageView
                val refresher = handler as (String, (String) -> Unit) -> Unit
                val callback = payload as ((Any?) -> Unit)?
                val refreshedUrl = item as String
                // Loads only while the view is still attached, and skips blank URLs; for example,
                // "  " loads nothing.
                if (view.isAttachedToWindow && !refreshedUrl.isBlank()) {
                    ImageLoader.loadWithRefresh(view, refreshedUrl, flag, callback, refresher)
                }
            }
            1 -> {
                val view = target as ImageView
                val refresher = handler as (String, (String) -> Unit) -> Unit
                val callback = payload as ((Any?) -> Unit)?
                val refreshedUrl = item as String
                // Unlike kind 0, a blank URL still reaches the loader here; only detachment stops
                // it.
                if (view.isAttachedToWindow) {
                    ImageLoader.loadWithRefresh(view, refreshedUrl, flag, callback, refresher)
                }
            }
            else -> {
                // Navigation callback: records that navigation happened, then hands the entry to the controller.
                val controller = target as androidx.navigation.internal.k_2
                val destination = handler as androidx.navigation.NavDestination
                val args = payload as Bundle?
                val entry = item as androidx.navigation.NavBackStackEntry
                // The flag is set before controller.a runs, so it already reads true during that
                // call.
                flag.element = true
                controller.a(destination, args, entry, emptyList())
            }
        }
    }
}
