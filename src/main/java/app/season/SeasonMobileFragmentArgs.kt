/*
 * Holds the navigation arguments for a season screen and rebuilds them from a Bundle. fromBundle
 * checks the seven keys in turn and throws IllegalArgumentException at the first one missing,
 * including the nullable ones, which have no default. The three non-null strings also throw when
 * stored as null, while poster, banner and season title may be null.
 */
package app.season

import android.os.Bundle
import androidx.navigation.NavArgs

data class SeasonMobileFragmentArgs(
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
        fun fromBundle(bundle: Bundle): SeasonMobileFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = SeasonMobileFragmentArgs::class.java.classLoader
            // Presence is checked separately from nullness: a key stored with a null value passes
            // this test and is caught by the elvis below.
            if (!bundle.containsKey("tvShowId")) {
                throw IllegalArgumentException("Required argument \"tvShowId\" is missing and does not have an android:defaultValue")
            }
            val tvShowId = bundle.getString("tvShowId")
                ?: throw IllegalArgumentException("Argument \"tvShowId\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("tvShowTitle")) {
                throw IllegalArgumentException("Required argument \"tvShowTitle\" is missing and does not have an android:defaultValue")
            }
            val tvShowTitle = bundle.getString("tvShowTitle")
                ?: throw IllegalArgumentException("Argument \"tvShowTitle\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("tvShowPoster")) {
                throw IllegalArgumentException("Required argument \"tvShowPoster\" is missing and does not have an android:defaultValue")
            }
            // Poster is nullable: the key must exist, but a null value is accepted and kept.
            val tvShowPoster = bundle.getString("tvShowPoster")
            if (!bundle.containsKey("tvShowBanner")) {
                throw IllegalArgumentException("Required argument \"tvShowBanner\" is missing and does not have an android:defaultValue")
            }
            val tvShowBanner = bundle.getString("tvShowBanner")
            if (!bundle.containsKey("seasonId")) {
                throw IllegalArgumentException("Required argument \"seasonId\" is missing and does not have an android:defaultValue")
            }
            val seasonId = bundle.getString("seasonId")
                ?: throw IllegalArgumentException("Argument \"seasonId\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("seasonNumber")) {
                throw IllegalArgumentException("Required argument \"seasonNumber\" is missing and does not have an android:defaultValue")
            }
            // getInt returns 0 when the stored value is not an Int, so only the key's presence is
            // enforced for the season number.
            val seasonNumber = bundle.getInt("seasonNumber")
            if (!bundle.containsKey("seasonTitle")) {
                throw IllegalArgumentException("Required argument \"seasonTitle\" is missing and does not have an android:defaultValue")
            }
            val seasonTitle = bundle.getString("seasonTitle")
            return SeasonMobileFragmentArgs(
                tvShowId,
                tvShowTitle,
                tvShowPoster,
                tvShowBanner,
                seasonId,
                seasonNumber,
                seasonTitle
            )
        }
    }
}
