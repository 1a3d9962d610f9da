/*
 * Binds cursor rows of media to grid cells that show a numbered selection badge. Each bind reads a
 * MediaEntity from the current cursor row, and the cell shows its 1-based place in the ordered
 * selectedIds set, or no badge when unselected. Taps on the cell or on the selection inset reread
 * the row at the holder's current position and report it to the listener. The adapter never
 * changes the selection itself; it waits for setSelectedIds to push the new set and redraw.
 */
package app.ui.selection

import android.annotation.SuppressLint
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.picker.data.model.MediaEntity
import app.ixretro.presentation.binding.ItemMediaSelectionBinding
import app.ui.base.CursorRecyclerAdapter
import app.view.util.throttledClicks
import com.bumptech.glide.Glide
import java.util.LinkedHashSet

/**
 * Defines an interface adapter for images with selection.
 */
class MediaAdapter : CursorRecyclerAdapter<MediaAdapter.SelectionViewHolder>() {
    /**
     * Insertion order here gives each selected id its badge number.
     */
    private val selectedIds = LinkedHashSet<Long>()

    interface SelectionListener {
        fun onSelectionChanged(selected: Boolean, item: MediaEntity)

        fun onItemClicked(item: MediaEntity)
    }

    /**
     * Defaults to a listener that ignores events, so taps before one is set do nothing.
     */
    var listener: SelectionListener = NoOpSelectionListener()

    private class NoOpSelectionListener : SelectionListener {
        override fun onSelectionChanged(selected: Boolean, item: MediaEntity) = Unit
        override fun onItemClicked(item: MediaEntity) = Unit
    }

    override fun bindViewHolder(viewHolder: SelectionViewHolder, cursor: Cursor) {
        viewHolder.bind(MediaEntity.fromCursor(cursor))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val binding = ItemMediaSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = SelectionViewHolder(binding)

        val item = binding.root
        item.throttledClicks {
            // moveToPosition returns false for NO_POSITION (-1) or a row past the end, so taps on
            // a detached or stale holder are dropped.
            cursor?.let { cursor ->
                if (cursor.moveToPosition(holder.bindingAdapterPosition)) {
                    listener.onItemClicked(MediaEntity.fromCursor(cursor))
                }
            }
        }

        binding.flSelectedInset.throttledClicks {
            cursor?.let { cursor ->
                if (cursor.moveToPosition(holder.bindingAdapterPosition)) {
                    // Reports the opposite of the shown check state; the badge itself only changes
                    // after setSelectedIds.
                    listener.onSelectionChanged(
                        !binding.ctvSelected.isChecked,
                        MediaEntity.fromCursor(cursor)
                    )
                }
            }
        }

        return holder
    }

    fun setSelectedIds(ids: LinkedHashSet<Long>) {
        // Skip when the selection is unchanged.
        if (selectedIds.toString() == ids.toString()) {
            return
        }
        selectedIds.clear()
        selectedIds.addAll(ids)
        // With no cursor there are no rows to redraw.
        if (cursor != null) {
            notifyDataSetChanged()
        }
    }

    class SelectionViewHolder(val viewBinding: ItemMediaSelectionBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(item: MediaEntity) {
            with(viewBinding) {
                Glide
                    .with(ivMedia.root)
                    .load(item.uri)
                    .into(ivMedia.root)
                // Position of the item in the selection order, -1 when not selected.
                val index = (bindingAdapter as MediaAdapter).selectedIds.indexOf(item.id)
                // With selectedIds [7, 3], item 3 has index 1 and shows badge 2; the cast above
                // requires the holder to be bound by a MediaAdapter.
                if (index == -1) {
                    mediaMask.visibility = View.GONE
                    ctvSelected.isChecked = false
                    ctvSelected.text = null
                } else {
                    mediaMask.visibility = View.VISIBLE
                    ctvSelected.isChecked = true
                    ctvSelected.text = (index + 1).toString()
                }
            }
        }
    }
}
