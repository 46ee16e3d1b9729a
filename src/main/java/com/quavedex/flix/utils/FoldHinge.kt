package com.quavedex.flix.utils

import android.graphics.Rect

/** Table-top (half-open) posture: hinge bounding rectangle in pixels. */
data class FoldHinge(val hinge: Rect) : FoldPosture() {
    override fun toString(): String = "TableTop(hingePx=$hinge)"
}
