/*
 * Adds spacing to the left and right of every item and none above or below, so neighbours sit
 * twice spacing apart; 8 gives 16 between items and 8 at each edge.
 */
package app.profiles

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = spacing
        outRect.right = spacing
    }
}
