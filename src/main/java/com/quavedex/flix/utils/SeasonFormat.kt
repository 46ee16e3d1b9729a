package com.quavedex.flix.utils

import android.content.Context
import java.util.Date

/** [date] in [pattern], e.g. "yyyy-MM-dd". */
fun formatDate(pattern: String, date: Date): String = DateFormatter.format(pattern, date)

/** This many dp in whole pixels of [context]'s screen. */
fun Int.dpToPxInt(context: Context): Int = Math.round(this * context.resources.displayMetrics.density)
