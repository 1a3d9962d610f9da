package app.friends.select.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.res.AppDrawables
import app.ui.res.ColorRes
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.ItemChatFriendBinding
import app.ixretro.presentation.binding.ItemSelectFriendHeaderBinding
import app.di.providers.GlideAccessor
import app.ixretro.presentation.ui.main.chat.add.direct.index.IndexRow as SelectFriendVO
import app.alerts.consumers.getColorCompat
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * RecyclerView adapter for displaying a list of SelectFriendVO items (friend entries and letter headers).
 */
class FriendAdapter(
    val callback : FriendClickListener
) : ListAdapter<SelectFriendVO, FriendAdapter.BaseViewHolder>(object : DiffUtil.ItemCallback<SelectFriendVO>() {

    /**
     * An ItemUser and a Header are never the same item. Two headers are the same when their
     * letters match, and two users when their ids match.
     */
    override fun areItemsTheSame(
        oldItem: SelectFriendVO,
        newItem: SelectFriendVO
    ) : Boolean {
        // Same item if the user ids match or, failing that, the header letters match
        return when {
            oldItem is SelectFriendVO.ItemUser && newItem is SelectFriendVO.ItemUser ->
                oldItem.userId == newItem.userId
            oldItem is SelectFriendVO.Header && newItem is SelectFriendVO.Header ->
                oldItem.headerText == newItem.headerText
            else -> oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: SelectFriendVO, newItem: SelectFriendVO) : Boolean {
        // Relies on SelectFriendVO equality; a user row whose fields change is rebound in place
        // because the id still matches.
        return oldItem == newItem
    }

}) {

    companion object {
        const val ITEM_TYPE_USER = 0
        const val ITEM_TYPE_HEADER = 1
    }

    /**
     * Interface for receiving user click events.
     */
    interface FriendClickListener {

        fun onFriendClick(userRow: SelectFriendVO.ItemUser)
    }

    /**
     * Base ViewHolder for both header and user entries.
     */
    open class BaseViewHolder(
        viewBinding: ViewBinding
    ) : RecyclerView.ViewHolder(viewBinding.root)

    /**
     * ViewHolder for a user entry; its divider is hidden before a header and on the last row.
     */
    inner class FriendViewHolder(
        private val binding : ItemChatFriendBinding
    ) : BaseViewHolder(binding) {

        fun bind(vo: SelectFriendVO.ItemUser, nextIsHeader: Boolean) {
            GlideAccessor.withContext(binding.root.context)
                .load(vo.userAvatar)
                .placeholder(AppDrawables.PlaceholderRes)
                .error(AppDrawables.PlaceholderRes)
                .optionalTransform(CircleCrop())
                .into(binding.iconView)

            binding.tvName.text = vo.userNickname

            // The divider is dropped above a header and on the final row. It is computed at bind
            // time, so it can be stale for a row whose neighbour changes without rebinding that
            // row.
            binding.divider.visibility =
                if (nextIsHeader || layoutPosition == itemCount - 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            binding.root.setOnClickListener {
                callback.onFriendClick(vo)
            }
        }
    }

    /**
     * ViewHolder for a letter header entry.
     */
    inner class HeaderViewHolder(
        private val binding: ItemSelectFriendHeaderBinding
    ) : BaseViewHolder(binding) {

        fun bind(vo: SelectFriendVO.Header) {
            binding.tvHeaderText.text = vo.headerText.toString()

            val textColor = binding.root.context.getColorCompat(ColorRes.headerText)
            binding.tvHeaderText.setTextColor(textColor)

            // Header colors come from the item itself, so two headers with the same letter but
            // different colors compare unequal and are rebound.
            val backgroundColor = binding.root.context.getColorCompat(vo.backgroundColorResId)
            binding.tvHeaderText.setBackgroundColor(backgroundColor)

            val dividerColor = binding.root.context.getColorCompat(vo.dividerColorResId)
            binding.overlay.setBackgroundColor(dividerColor)
            binding.separator.setBackgroundColor(dividerColor)
        }

        /**
         * Binds the header shown in the first row with the highlighted sticky style.
         */
        fun bindSticky(vo: SelectFriendVO.Header) {
            // Unlike bind, this leaves the overlay and separator colors as they were, and sets the
            // top and bottom dividers looked up by id instead.
            binding.tvHeaderText.text = vo.headerText.toString()

            applyHeaderStyle(binding.root, isSticky = true)
        }

        /**
         * Applies the sticky or the normal header colors to the header views under root.
         */
        fun applyHeaderStyle(root: View, isSticky: Boolean) {
            val context = root.context

            // Views are looked up by id under root, so a root whose layout lacks these ids gives
            // null views here and fails when they are styled.
            val tvHeader = root.findViewById<TextView>(ViewIds.tvHeaderText)
            val topDivider = root.findViewById<View>(ViewIds.topDivider)
            val bottomDivider = root.findViewById<View>(ViewIds.bottomDivider)
            if (isSticky) {
                // Use the highlighted background
                tvHeader.setBackgroundColor(context.getColorCompat(ColorRes.stickyHeaderBackground))
                // Row text color
                tvHeader.setTextColor(context.getColorCompat(ColorRes.accent))
                // Divider lines
                bottomDivider.setBackgroundColor(context.getColorCompat(ColorRes.stickyHeaderDivider))
                topDivider.setBackgroundColor(context.getColorCompat(ColorRes.stickyHeaderDivider))
            } else {
                // Normal header background
                tvHeader.setBackgroundColor(context.getColorCompat(ColorRes.headerBackground))

                tvHeader.setTextColor(context.getColorCompat(ColorRes.headerText))

                bottomDivider.setBackgroundColor(context.getColorCompat(ColorRes.headerDivider))
                topDivider.setBackgroundColor(context.getColorCompat(ColorRes.headerDivider))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every item that is not an ItemUser is treated as a header.
        return if (getItem(position) is SelectFriendVO.ItemUser) {
            ITEM_TYPE_USER
        } else {
            ITEM_TYPE_HEADER
        }
    }

    /**
     * Returns true if the row at position is a header; negative positions count as headers.
     */
    fun isHeaderPosition(position: Int): Boolean {
        // Negative values such as RecyclerView.NO_POSITION (-1) count as headers instead of
        // reaching getItem, which would throw.
        if (position <= -1) {
            return true
        }
        return getItem(position) is SelectFriendVO.Header
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == ITEM_TYPE_USER) {
            val binding = ItemChatFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            FriendViewHolder(binding)
        } else {
            val binding = ItemSelectFriendHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is FriendViewHolder -> {
                // Safe only while getItemViewType keeps matching the holder chosen in
                // onCreateViewHolder; a non-user item here would throw ClassCastException.
                val vo = getItem(position) as SelectFriendVO.ItemUser
                // The bound check keeps getItem off the end; the last row gets false here and
                // hides its divider through the itemCount test instead.
                val isNextHeader =
                    (position + 1) < itemCount &&
                            getItemViewType(position + 1) == ITEM_TYPE_HEADER
                holder.bind(vo, isNextHeader)
            }
            is HeaderViewHolder -> {
                val vo = getItem(position) as SelectFriendVO.Header
                
                // The first row gets the sticky header style
                if (position == 0) {
                    holder.bindSticky(vo)
                } else {
                    holder.bind(vo)
                }
            }
        }
    }
}
