package com.quavedex.flix.utils

/** A foldable device's posture; [FoldHinge] is the table-top one. */
sealed class FoldPosture
