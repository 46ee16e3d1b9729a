package com.quavedex.flix.utils

import android.content.Context

/** [value] dp in whole pixels of [context]'s screen. */
fun dp(value: Int, context: Context): Int = value.dpToPxInt(context)

/** [value] dp in whole pixels of [context]'s screen. */
fun dpToPx(value: Int, context: Context): Int = value.dpToPxInt(context)
