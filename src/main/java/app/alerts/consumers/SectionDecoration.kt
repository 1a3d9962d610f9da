/*
 * Draws a copy of the current section's header over the list in onDrawOver. The copy comes from a
 * view holder this class creates and binds itself, not from a row of the list. That holder is
 * cached together with the adapter that made it and is rebound on every frame.
 */
package app.alerts.consumers

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the section header of the first visible row to the top of the list; the next header
 * pushes it up as it arrives. isSticky tells which adapter positions are headers.
 */
class SectionDecoration(
    private val recyclerView: RecyclerView,
    private val isSticky: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {
    private var header: RecyclerView.ViewHolder? = null
    private var headerAdapter: RecyclerView.Adapter<*>? = null

    /** The view of the header last pinned, or null before the first draw. */
    fun stickyHeaderView(): View? = header?.itemView

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(first)
        if (position == RecyclerView.NO_POSITION) return
        // Scans back from the first visible position to the nearest header. With headers at 0 and
        // 5 and row 3 on top, header 0 is pinned. With no header at or above that row, nothing is
        // drawn.
        val headerPosition = (position downTo 0).firstOrNull(isSticky) ?: return
        val view = headerView(headerPosition)
        val next = (0 until parent.childCount).map(parent::getChildAt).firstOrNull {
            val p = parent.getChildAdapterPosition(it)
            p != RecyclerView.NO_POSITION && p > headerPosition && isSticky(p)
        }
        // If the header is 40 px tall and the next header's top is at 25, the offset is -15 and
        // the pinned header is pushed up. With that top at 60, minOf keeps the offset at 0.
        val offset = next?.let { minOf(0, it.top - view.height) } ?: 0
        // save and restore stop the translation from affecting any later drawing on the canvas.
        c.save()
        c.translate(0f, offset.toFloat())
        view.draw(c)
        c.restore()
    }

    private fun headerView(position: Int): View {
        // Throws NullPointerException when the list has no adapter.
        val adapter = recyclerView.adapter!!
        val type = adapter.getItemViewType(position)
        // a holder made by another adapter (the list's adapter was swapped) is made again
        val holder = header?.takeIf { it.itemViewType == type && headerAdapter === adapter }
            ?: adapter.createViewHolder(recyclerView, type).also { header = it; headerAdapter = adapter }
        adapter.bindViewHolder(holder, position)
        val view = holder.itemView
        // The width is forced to the list's and the height is left free, because the list never
        // lays out this holder itself.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }
}
