/*
 * Carries the TV player's navigation arguments and converts them to and from a Bundle. fromBundle
 * requires id, title, subtitle and videoType to be present and non-null, and throws
 * IllegalArgumentException otherwise. serverId falls back to null and autoPlay to false when their
 * keys are absent. toBundle writes all six keys, so arguments passed through toBundle and then
 * fromBundle come back equal.
 */
package app.player.handlers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.quavedex.flix.models.Video
import java.io.Serializable

data class PlayerTvFragmentArgs(
    val id: String,
    val title: String,
    val subtitle: String,
    val videoType: Video.Type,
    val serverId: String?,
    val autoPlay: Boolean,
) : NavArgs {
    companion object {
        /**
         * The untyped Bundle.get used for videoType is deprecated on newer Android releases, hence
         * the suppression.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlayerTvFragmentArgs {
            // Setting the class loader lets the bundle restore videoType from its serialized form.
            bundle.classLoader = PlayerTvFragmentArgs::class.java.classLoader
            val id: String?
            if (bundle.containsKey("id")) {
                id = bundle.getString("id")
                if (id == null) throw IllegalArgumentException(
                    "Argument \"id\" is marked as non-null but was passed a null value."
                )
            } else throw IllegalArgumentException(
                "Required argument \"id\" is missing and does not have an android:defaultValue"
            )
            val title: String?
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
                if (title == null) throw IllegalArgumentException(
                    "Argument \"title\" is marked as non-null but was passed a null value."
                )
            } else throw IllegalArgumentException(
                "Required argument \"title\" is missing and does not have an android:defaultValue"
            )
            val subtitle: String?
            if (bundle.containsKey("subtitle")) {
                subtitle = bundle.getString("subtitle")
                if (subtitle == null) throw IllegalArgumentException(
                    "Argument \"subtitle\" is marked as non-null but was passed a null value."
                )
            } else throw IllegalArgumentException(
                "Required argument \"subtitle\" is missing and does not have an android:defaultValue"
            )
            val videoType: Video.Type?
            if (bundle.containsKey("videoType")) {
                // This checks the declared class, not the stored value, so a Video.Type that is
                // neither Parcelable nor Serializable fails here even when the key is present.
                if (Parcelable::class.java.isAssignableFrom(Video.Type::class.java) ||
                    Serializable::class.java.isAssignableFrom(Video.Type::class.java)
                ) {
                    videoType = bundle.get("videoType") as Video.Type?
                    if (videoType == null) throw IllegalArgumentException(
                        "Argument \"videoType\" is marked as non-null but was passed a null value."
                    )
                } else throw UnsupportedOperationException(
                    "${Video.Type::class.java.name} must implement Parcelable or " +
                        "Serializable or must be an Enum."
                )
            } else throw IllegalArgumentException(
                "Required argument \"videoType\" is missing and does not have an android:defaultValue"
            )
            // A key that is present with a null value, as toBundle writes for a null serverId,
            // also yields null.
            val serverId: String? =
                if (bundle.containsKey("serverId")) bundle.getString("serverId") else null
            val autoPlay =
                if (bundle.containsKey("autoPlay")) bundle.getBoolean("autoPlay") else false
            // All four required values are non-null here, having passed the checks above.
            return PlayerTvFragmentArgs(id, title, subtitle, videoType, serverId, autoPlay)
        }
    }

    /** The arguments as the player destinations read them. */
    fun toBundle(): Bundle = Bundle().apply {
        putString("id", id)
        putString("title", title)
        putString("subtitle", subtitle)
        // Written as Serializable to match the bundle.get cast in fromBundle.
        putSerializable("videoType", videoType)
        putString("serverId", serverId)
        putBoolean("autoPlay", autoPlay)
    }
}
