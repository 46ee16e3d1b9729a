package app.player.settings

/**
 * The app's own comparator that R8 merged under a RecyclerView name; `selector` picks its body.
 * 13: the player's audio tracks, by the name the settings panel shows for each.
 */
class TrackOptionComparator(private val selector: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (selector) {
        13 -> (a as TrackOption).name.compareTo((b as TrackOption).name, ignoreCase = true)
        else -> throw IllegalArgumentException("selector $selector")
    }
}
