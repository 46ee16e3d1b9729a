package app.ui.handlers

import com.quavedex.flix.models.Season

/** The seasons of a tv show in number order, Specials (season 0) last: SwitchFunction2's kind 3. */
class SeasonComparator : Comparator<Season> {
    override fun compare(a: Season, b: Season): Int {
        // Seasons numbered 0 go last.
        // Example: numbers 3, 0, 1 sort as 1, 3, 0, and two zeros compare equal.
        return if (a.number == 0 && b.number == 0) 0
        else if (a.number == 0) 1
        else if (b.number == 0) -1
        else a.number.compareTo(b.number)
    }
}
