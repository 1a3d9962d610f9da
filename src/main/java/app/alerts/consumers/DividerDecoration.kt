/*
 * Reserves space beside rows in getItemOffsets and paints divider rectangles into that space in
 * onDraw. Both decide per adapter position with the same rules, so the reserved space and the
 * painted lines stay in step. Orientation swaps the axis for both. The private constructor means
 * the Builder is the only way to make one, and it supplies the defaults.
 */
package app.alerts.consumers

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a line of [height] px after each row (before the first one too when [drawFirst]), inset by
 * the start and end margins, in the list's [orientation] (RecyclerView.VERTICAL or HORIZONTAL).
 */
class DividerDecoration private constructor(
    private val enabled: Boolean,
    color: Int,
    private val height: Int,
    private val startMargin: Int,
    private val endMargin: Int,
    private val topMargin: Int,
    private val drawFirst: Boolean,
    private val drawLast: Boolean,
    private val orientation: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Only the colour is set, so the rectangles are drawn with Paint's default fill style.
     */
    private val paint = Paint().apply { this.color = color }

    /**
     * True when a line follows this row. With 5 items, positions 0 to 3 always get one, and
     * position 4 gets one only when drawLast is set. A disabled decoration never reserves space or
     * draws.
     */
    private fun drawsAfter(position: Int, count: Int) = enabled && (drawLast || position < count - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Space before a row is reserved only for position 0 and only with drawFirst. It equals
        // the line plus the top margin: a height of 1 and a topMargin of 8 give 9 px.
        val before = if (enabled && drawFirst && position == 0) height + topMargin else 0
        val after = if (drawsAfter(position, state.itemCount)) height + topMargin else 0
        // Horizontal lists put the same amounts on the left and right edges instead of the top and
        // bottom.
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, before, 0, after) else outRect.set(before, 0, after, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            if (enabled && drawFirst && position == 0) drawAt(c, parent, child, before = true)
            if (drawsAfter(position, state.itemCount)) drawAt(c, parent, child, before = false)
        }
    }

    private fun drawAt(c: Canvas, parent: RecyclerView, child: View, before: Boolean) {
        if (orientation == RecyclerView.VERTICAL) {
            // An after-line starts topMargin past the row's end, so it fills the end of the
            // reserved gap: bottom 100, topMargin 8 and height 2 paint 108 to 110. A before-line
            // sits right against the row, which leaves the margin part outside it.
            val top = if (before) child.top - height else child.bottom + topMargin
            c.drawRect((parent.paddingLeft + startMargin).toFloat(), top.toFloat(),
                (parent.width - parent.paddingRight - endMargin).toFloat(), (top + height).toFloat(), paint)
        } else {
            // In horizontal lists the start and end margins inset the line from the top and bottom
            // padding.
            val left = if (before) child.left - height else child.right + topMargin
            c.drawRect(left.toFloat(), (parent.paddingTop + startMargin).toFloat(),
                (left + height).toFloat(), (parent.height - parent.paddingBottom - endMargin).toFloat(), paint)
        }
    }

    /**
     * Defaults are enabled, 1 px, colour 0 (fully transparent), no first line, a last line and
     * vertical. Every setter returns the builder so calls can be chained.
     */
    class Builder {
        private var enabled = true
        private var color = 0
        private var height = 1
        private var startMargin = 0
        private var endMargin = 0
        private var topMargin = 0
        private var drawFirst = false
        private var drawLast = true
        private var orientation = RecyclerView.VERTICAL

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun setColor(color: Int) = apply { this.color = color }
        fun setHeight(height: Int) = apply { this.height = height }
        fun setStartMargin(margin: Int) = apply { startMargin = margin }
        fun setEndMargin(margin: Int) = apply { endMargin = margin }
        fun setTopMargin(margin: Int) = apply { topMargin = margin }
        fun setDrawFirstDivider(draw: Boolean) = apply { drawFirst = draw }
        fun setDrawLastDivider(draw: Boolean) = apply { drawLast = draw }
        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }

        fun build() = DividerDecoration(enabled, color, height, startMargin, endMargin, topMargin, drawFirst, drawLast, orientation)
    }
}
