package app.data

import com.quavedex.flix.models.Season
import com.quavedex.flix.models.TvShow
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The DAOs' type converters: dates are stored as "yyyy-MM-dd" text, an episode's show and season
 * by their id. [selector] is the DAO's number for it (28 in every DAO that builds one).
 */
class DatabaseProvider(val selector: Int) {
    fun toDate(value: String?): Date? = parseDate(value)
    fun fromDate(date: Date?): String? = formatDate(date)
    fun toTvShow(id: String?): TvShow? = id?.let { TvShow(id = it) }
    fun fromTvShow(tvShow: TvShow?): String? = tvShow?.id
    fun toSeason(id: String?): Season? = id?.let { Season(id = it) }
    fun fromSeason(season: Season?): String? = season?.id

    companion object {
        private const val PATTERN = "yyyy-MM-dd"

        @JvmStatic
        fun formatDate(date: Date?): String? = date?.let { SimpleDateFormat(PATTERN, Locale.US).format(it) }

        @JvmStatic
        fun parseDate(value: String?): Date? = try {
            value?.let { SimpleDateFormat(PATTERN, Locale.US).parse(it) }
        } catch (e: ParseException) {
            null
        }
    }
}
