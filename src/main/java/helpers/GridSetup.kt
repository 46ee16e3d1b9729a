package helpers

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Poster width a grid column needs, in dp. */
private const val COLUMN_DP = 120

/**
 * Lays [list] out as a poster grid with as many columns as [activity]'s window is wide for (at
 * least 2).
 */
fun setupWithActivity(list: RecyclerView, activity: FragmentActivity) {
    val metrics = activity.resources.displayMetrics
    val columns = (metrics.widthPixels / (COLUMN_DP * metrics.density)).toInt().coerceAtLeast(2)
    list.layoutManager = GridLayoutManager(activity, columns)
}
