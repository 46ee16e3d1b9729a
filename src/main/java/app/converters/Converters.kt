package app.converters

import app.data.DatabaseProvider
import java.util.Date

/** The stored "yyyy-MM-dd" text as a Date; null for null or unreadable text. */
fun toDate(value: String?): Date? = DatabaseProvider.parseDate(value)
