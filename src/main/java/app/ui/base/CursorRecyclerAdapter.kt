/*
 * Adapts a cursor's rows to a RecyclerView; swapCursor is the only way to replace the cursor, and
 * binding moves the cursor to the row first.
 */
package app.ui.base

import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over the rows of a [Cursor]; each row is bound by [bindViewHolder] with
 * the cursor moved to it.
 */
abstract class CursorRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var cursor: Cursor? = null
        private set

    abstract fun bindViewHolder(viewHolder: VH, cursor: Cursor)

    /** Shows [cursor]'s rows instead of the current ones; the old cursor is left to its loader. */
    fun swapCursor(cursor: Cursor?) {
        // The same cursor means nothing to redraw, so the full rebind is skipped.
        if (cursor === this.cursor) return
        this.cursor = cursor
        notifyDataSetChanged()
    }

    /**
     * A null or closed cursor counts as zero rows.
     */
    override fun getItemCount(): Int = cursor?.takeUnless { it.isClosed }?.count ?: 0

    override fun onBindViewHolder(holder: VH, position: Int) {
        val cursor = checkNotNull(cursor)
        check(cursor.moveToPosition(position)) { "cannot move the cursor to $position" }
        bindViewHolder(holder, cursor)
    }
}
