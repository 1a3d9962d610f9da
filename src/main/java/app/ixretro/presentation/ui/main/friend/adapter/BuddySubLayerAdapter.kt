/*
 * Shows a mixed list of section headers, users and groups in a RecyclerView, and applies list
 * updates through DiffCallback. getItemViewType maps each IndexItem subtype to an integer.
 * onCreateViewHolder inflates a holder for that integer, and onBindViewHolder casts the item back
 * to its subtype and binds it. User and group rows load a circular avatar with Glide and highlight
 * the query inside their caption. A tap on either kind of row passes that row's user id or group
 * id to the single click callback.
 */
package app.ixretro.presentation.ui.main.friend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.res.AppDrawables
import app.ui.res.ColorRes
import app.ixretro.presentation.binding.IconCaptionBinding
import app.ixretro.presentation.binding.MessagePairBinding
import app.di.providers.GlideAccessor
import app.friend.model.item.IndexItem
import app.alerts.consumers.TextUtils
import app.alerts.consumers.formatNumber
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.highlightAllKeyWords as highlightKeyWords
import app.alerts.consumers.throttledClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * The callback gets only an id string, a user id for friend rows and a group id for group rows.
 */
class BuddySubLayerAdapter(
    val onBuddySubLayerItemClickListener: (String) -> Unit
) : ListAdapter<IndexItem, BuddySubLayerAdapter.BuddyViewHolder>(DiffCallback) {

    override fun getItemViewType(position: Int): Int {
        // As an expression with no else branch, this when compiles only if the three listed
        // subtypes cover every IndexItem case.
        return when (getItem(position)) {
            is IndexItem.Header -> VIEW_TYPE_HEADER
            is IndexItem.ItemGroupSubLayer -> VIEW_TYPE_GROUP
            is IndexItem.ItemUserSubLayer -> VIEW_TYPE_FRIEND
        }
    }


    override fun onBindViewHolder(holder: BuddyViewHolder, position: Int) {
        // Each cast below is valid because RecyclerView hands back only a holder whose view type
        // matches the item at this position.
        when (holder) {
            is HeaderViewHolder -> {
                val item = getItem(position) as IndexItem.Header
                holder.bind(item)
            }

            is FriendViewHolder -> {
                val item = getItem(position) as IndexItem.ItemUserSubLayer

                val nextPosition = position + 1
                // The flag is true only when a following row exists and it is a header. With five
                // items, position 4 gives nextPosition 5, which is not below 5, so the last row
                // gets false.
                val showDivider = nextPosition < itemCount &&
                        getItemViewType(nextPosition) == VIEW_TYPE_HEADER

                holder.bind(item, showDivider)
            }

            is GroupViewHolder -> {
                val item = getItem(position) as IndexItem.ItemGroupSubLayer

                val nextPosition = position + 1
                // This is the same divider rule as for friend rows.
                val showDivider = nextPosition < itemCount &&
                        getItemViewType(nextPosition) == VIEW_TYPE_HEADER

                holder.bind(item, showDivider)
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BuddyViewHolder {
        return when (viewType) {
            // Groups and friends share IconCaptionBinding but keep distinct view types, so a
            // holder is only recycled into rows of its own kind.
            VIEW_TYPE_HEADER -> HeaderViewHolder(
                MessagePairBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            VIEW_TYPE_GROUP -> GroupViewHolder(
                IconCaptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            VIEW_TYPE_FRIEND -> FriendViewHolder(
                IconCaptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> error("view type not match")
        }
    }



    object DiffCallback : DiffUtil.ItemCallback<IndexItem>() {
        /**
         * Contents match only when the two items are equal, so any changed field triggers a rebind
         * of that row.
         */
        override fun areContentsTheSame(
            oldItemSubLayer: IndexItem,
            newItemSubLayer: IndexItem
        ): Boolean = oldItemSubLayer == newItemSubLayer

        // Same item if both are of the same type and their user ids, header letters or group ids match.
        override fun areItemsTheSame(
            oldItemSubLayer: IndexItem,
            newItemSubLayer: IndexItem
        ): Boolean =
            (oldItemSubLayer is IndexItem.ItemUserSubLayer && newItemSubLayer is IndexItem.ItemUserSubLayer && oldItemSubLayer.userId == newItemSubLayer.userId) ||
                    (oldItemSubLayer is IndexItem.Header && newItemSubLayer is IndexItem.Header && oldItemSubLayer.headerText == newItemSubLayer.headerText) ||
                    (oldItemSubLayer is IndexItem.ItemGroupSubLayer && newItemSubLayer is IndexItem.ItemGroupSubLayer && oldItemSubLayer.groupId == newItemSubLayer.groupId)
    }

    /**
     * A shared base type lets one adapter type parameter cover all three holder kinds.
     */
    open class BuddyViewHolder(viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root)

    inner class HeaderViewHolder(
        val binding: MessagePairBinding
    ) : BuddyViewHolder(binding) {
        fun bind(vo: IndexItem.Header) = with(binding) {
            tvText.apply {
                text = vo.headerText.toString()
                // The text colour is fixed, while the background comes from each header item.
                setTextColor(root.context.getColorCompat(ColorRes.headerText))
                setBackgroundColor(root.context.getColorCompat(vo.backgroundColorResId))
            }
            ivBg.setBackgroundColor(root.context.getColorCompat(vo.dividerColorResId))
            ivAvatar.setBackgroundColor(root.context.getColorCompat(vo.dividerColorResId))
        }
    }

    inner class FriendViewHolder(
        val binding: IconCaptionBinding
    ) : BuddyViewHolder(binding) {
        fun bind(vo: IndexItem.ItemUserSubLayer, showDivider: Boolean) = with(binding) {
            // The placeholder shows while the avatar loads and again if loading fails, and the
            // result is cropped to a circle.
            GlideAccessor.with(root.context).load(vo.userAvatar)
                .placeholder(AppDrawables.PlaceholderRes)
                .error(AppDrawables.PlaceholderRes)
                .transform(CircleCrop())
                .into(image)
            // Every match of the item's query in the nickname is marked with the keyword highlight
            // colour.
            captionView.text = vo.userNickname
                .highlightKeyWords(
                    binding.root.context,
                    vo.queryString,
                    ColorRes.keywordHighlight
                )
            // The click handler is set again on every bind, so a recycled row reports the id of
            // the item it now shows.
            root.throttledClicks {
                onBuddySubLayerItemClickListener(vo.userId)
            }
        }
    }

    inner class GroupViewHolder(
        val binding: IconCaptionBinding
    ) : BuddyViewHolder(binding) {
        fun bind(vo: IndexItem.ItemGroupSubLayer, showDivider: Boolean) = with(binding) {
            GlideAccessor.with(root.context).load(vo.groupAvatar)
                .placeholder(AppDrawables.PlaceholderRes)
                .error(AppDrawables.PlaceholderRes)
                .transform(CircleCrop())
                .into(image)
            // The group name goes through truncateWithEllipsis with limit 12 and is followed by
            // the formatted member count in parentheses. Highlighting runs on this combined
            // string, so the query can also match inside the count.
            captionView.text =
                "${TextUtils.truncateWithEllipsis(vo.groupName, 12)}(${vo.groupMemberCount.formatNumber()})"
                    .highlightKeyWords(
                        binding.root.context,
                        vo.queryString,
                        ColorRes.keywordHighlight
                    )
            root.throttledClicks {
                onBuddySubLayerItemClickListener(vo.groupId)
            }
        }
    }


    companion object {

        /**
         * These three values must stay distinct because they link getItemViewType to
         * onCreateViewHolder.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_GROUP = 1
        private const val VIEW_TYPE_FRIEND = 2
    }

}
