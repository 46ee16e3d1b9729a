/*
 * Rebuilds the season screen's navigation arguments from a Bundle, checking each key in turn.
 * Every key must be present, even for the nullable fields, which may hold null, and the non-null
 * strings also reject a stored null. The first failed check throws IllegalArgumentException, so
 * later keys are never examined.
 */
package app.season

import android.os.Bundle
import androidx.navigation.NavArgs

data class SeasonTvFragmentArgs(
    val tvShowId: String,
    val tvShowTitle: String,
    val tvShowPoster: String?,
    val tvShowBanner: String?,
    val seasonId: String,
    val seasonNumber: Int,
    val seasonTitle: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SeasonTvFragmentArgs {
            // The class loader is set before any read, because Bundle uses it when unparcelling
            // its contents.
            bundle.setClassLoader(SeasonTvFragmentArgs::class.java.classLoader)
            val tvShowId: String
            if (bundle.containsKey("tvShowId")) {
                // A key that is present but holds null fails with a different message than a key
                // that is absent.
                tvShowId = bundle.getString("tvShowId") ?: throw IllegalArgumentException("Argument \"tvShowId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"tvShowId\" is missing and does not have an android:defaultValue")
            }
            val tvShowTitle: String
            if (bundle.containsKey("tvShowTitle")) {
                tvShowTitle = bundle.getString("tvShowTitle") ?: throw IllegalArgumentException("Argument \"tvShowTitle\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"tvShowTitle\" is missing and does not have an android:defaultValue")
            }
            // Nullable fields only need the key: a bundle with tvShowPoster mapped to null yields
            // null, while a bundle without that key throws.
            val tvShowPoster: String?
            if (bundle.containsKey("tvShowPoster")) {
                tvShowPoster = bundle.getString("tvShowPoster")
            } else {
                throw IllegalArgumentException("Required argument \"tvShowPoster\" is missing and does not have an android:defaultValue")
            }
            val tvShowBanner: String?
            if (bundle.containsKey("tvShowBanner")) {
                tvShowBanner = bundle.getString("tvShowBanner")
            } else {
                throw IllegalArgumentException("Required argument \"tvShowBanner\" is missing and does not have an android:defaultValue")
            }
            val seasonId: String
            if (bundle.containsKey("seasonId")) {
                seasonId = bundle.getString("seasonId") ?: throw IllegalArgumentException("Argument \"seasonId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"seasonId\" is missing and does not have an android:defaultValue")
            }
            // getInt returns 0 for a missing key, so presence is checked first; otherwise a
            // missing season number would silently become 0.
            if (!bundle.containsKey("seasonNumber")) {
                throw IllegalArgumentException("Required argument \"seasonNumber\" is missing and does not have an android:defaultValue")
            }
            val seasonNumber: Int = bundle.getInt("seasonNumber")
            val seasonTitle: String?
            if (bundle.containsKey("seasonTitle")) {
                seasonTitle = bundle.getString("seasonTitle")
            } else {
                throw IllegalArgumentException("Required argument \"seasonTitle\" is missing and does not have an android:defaultValue")
            }
            // Values are passed in constructor order, and the checks above guarantee that the four
            // non-null strings are non-null here.
            return SeasonTvFragmentArgs(tvShowId, tvShowTitle, tvShowPoster, tvShowBanner, seasonId, seasonNumber, seasonTitle)
        }
    }

}
