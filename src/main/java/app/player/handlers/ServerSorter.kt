/*
 * Extends a base comparator with a tie-break chosen by mode, applied only when base returns 0.
 * Modes 1, 2 and 5 put more seeders first, counting null as 0. Mode 4 orders providers by
 * lowercased name. Every other mode puts the higher ServerClassifier.qualityRank first.
 */
package app.player.handlers

import androidx.fragment.app.Fragment
import com.quavedex.flix.models.Video
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.ServerClassifier
import java.util.Locale

class ServerSorter(private val base: Comparator<Any?>, private val mode: Int) :
    Comparator<Any?> {
    constructor(base: Comparator<Any?>, unused: Fragment?, mode: Int) : this(base, mode)

    override fun compare(a: Any?, b: Any?): Int {
        return when (mode) {
            1, 2, 5 -> base.compare(a, b).let {
                // Ties cast both elements, so they must be Video.Server here; comparing b before a
                // makes the order descending.
                if (it == 0) ((b as Video.Server).seeders ?: 0).compareTo((a as Video.Server).seeders ?: 0) else it
            }
            0, 3 -> base.compare(a, b).let {
                if (it == 0) ServerClassifier.qualityRank(b as Video.Server)
                    .compareTo(ServerClassifier.qualityRank(a as Video.Server)) else it
            }
            4 -> base.compare(a, b).let {
                if (it == 0) (a as Provider).name.lowercase(Locale.ROOT)
                    .compareTo((b as Provider).name.lowercase(Locale.ROOT)) else it
            }
            else -> base.compare(a, b).let {
                if (it == 0) ServerClassifier.qualityRank(b as Video.Server)
                    .compareTo(ServerClassifier.qualityRank(a as Video.Server)) else it
            }
        }
    }
}
