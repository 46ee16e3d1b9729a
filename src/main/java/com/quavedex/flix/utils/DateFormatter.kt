package com.quavedex.flix.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    /** [date] as text in [pattern] (e.g. "yyyy-MM-dd"). */
    @JvmStatic
    fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.US).format(date)
}
