/*
 * Gives grid items spacing, and vertical and horizontal modes split it differently across columns.
 */
package app.view.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spacing: Int, private val spanCount: Int, val vertical: Boolean) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        val column = pos % spanCount

        // Outer edges get full spacing and inner gaps are split: spacing 12, span 3 gives
        // left/right 12/4, 8/8 and 4/12, so each gap is 12. Only the first row gets top spacing.
        if (vertical) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (pos < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Outer edges get none: spacing 12, span 3 gives 0/8, 4/4, 8/0. Every row except the
            // first gets top spacing.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (pos >= spanCount) outRect.top = spacing
        }
    }
}
