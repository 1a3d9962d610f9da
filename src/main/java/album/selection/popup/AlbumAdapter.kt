/*
 * Shows albums read from a cursor as RecyclerView rows, each with a cover loaded through Glide and
 * a name. A row whose id equals selectedId gets a check drawable after its name, and changing
 * selectedId rebinds every row. A click moves the cursor to that row's position, builds an Album
 * from it and passes it to onItemClick.
 */
package album.selection.popup

import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.media.picker.data.model.Album
import app.ixretro.presentation.binding.ItemAlbumSelectionBinding
import app.view.util.throttledClicks
import app.ui.base.CursorRecyclerAdapter
import com.bumptech.glide.Glide

class AlbumAdapter : CursorRecyclerAdapter<AlbumAdapter.AlbumViewHolder>() {

    /**
     * Setting the same value returns early; with no cursor there are no rows to refresh, so no
     * notification is sent.
     */
    var selectedId: Long? = null
        set(value) {
            if (field == value) return
            field = value
            if (cursor != null) {
                notifyDataSetChanged()
            }
        }

    var onItemClick: (Album) -> Unit = EmptyItemListener

    override fun bindViewHolder(viewHolder: AlbumViewHolder, cursor: Cursor) {
        val albumEntity = Album.fromCursor(cursor)
        viewHolder.bind(albumEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val binding = ItemAlbumSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlbumViewHolder(binding).also { holder ->
            holder.itemView.throttledClicks {
                cursor?.let { cursor ->
                    if (cursor.moveToPosition(holder.bindingAdapterPosition)) {
                        onItemClick(Album.fromCursor(cursor))
                    }
                }
            }
        }
    }

    class AlbumViewHolder(val viewBinding: ItemAlbumSelectionBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: Album) {
            Glide.with(viewBinding.ivCover.root).load(item.cover).into(viewBinding.ivCover.root)
            viewBinding.tvName.text = item.getDisplayName(itemView.context)
            val albumId = item.id
            // Read from the owning adapter at bind time: with selectedId 5, album 5 gets ic_check
            // and album 7 gets 0, which clears any drawable left from an earlier binding.
            val selectedId = (bindingAdapter as AlbumAdapter).selectedId
            // mark the currently selected album
            viewBinding.tvName.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, if (selectedId == null || albumId != selectedId) 0 else R.drawable.ic_check, 0
            )
        }
    }

    object EmptyItemListener : (Album) -> Unit {
        override fun invoke(albumEntity: Album) = Unit
    }
}
