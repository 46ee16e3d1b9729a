/*
 * Carries the arguments for navigating from the season screen to the player and packs them into a
 * Bundle under fixed string keys, which the receiving screen reads back by the same names.
 */
package app.season

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.models.Video
import java.io.Serializable

data class ActionSeasonToPlayer(
    val id: String,
    val title: String,
    val subtitle: String,
    val videoType: Video.Type.Episode,
    val serverId: String? = null,
    val autoPlay: Boolean = false
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_season_to_player

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("id", id)
            putString("title", title)
            putString("subtitle", subtitle)
            // The check is made on the Video.Type class, not on the episode value, so the branch
            // depends only on the type hierarchy; if that class is neither Parcelable nor
            // Serializable, every read of arguments throws.
            if (Parcelable::class.java.isAssignableFrom(Video.Type::class.java)) {
                putParcelable("videoType", videoType as? Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Video.Type::class.java)) {
                putSerializable("videoType", videoType as? Serializable)
            } else {
                throw UnsupportedOperationException(
                    "${Video.Type::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                )
            }
            putString("serverId", serverId)
            putBoolean("autoPlay", autoPlay)
        }
}
