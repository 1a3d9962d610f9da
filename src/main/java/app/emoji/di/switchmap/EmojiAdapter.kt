/*
 * Shows a list of emoji reactions in a RecyclerView, each row holding the reacting user's avatar
 * cropped to a circle, an optional role badge, the nickname and the emoji image. ListAdapter holds
 * the submitted list, onCreateViewHolder inflates one ItemEmojiBinding per row, onBindViewHolder
 * hands the item at that position to EmojiViewHolder.bind, and EmojiItemDiffCallback decides which
 * rows changed when a new list is submitted.
 */
package app.emoji.di.switchmap

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.ItemEmojiBinding
import app.di.providers.GlideAccessor
import app.emoji.bottomsheet.data.EmojiBottomSheetItem.EmojiItem
import app.emoji.bottomsheet.data.EmojiBottomSheetItem.EmojiItem.RuleBadge
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class EmojiAdapter() : ListAdapter<EmojiItem, EmojiAdapter.EmojiViewHolder>(EmojiAdapter.EmojiItemDiffCallback) {

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val binding = ItemEmojiBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EmojiViewHolder(binding)
    }

    class EmojiViewHolder(private val viewBinding: ItemEmojiBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: EmojiItem) {
            with(viewBinding) {
                // The avatar is drawn with CircleCrop, and the placeholder drawable shows until it
                // loads.
                GlideAccessor.withView(statusIcon)
                    .load(item.avatarThumbnail)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .transform(CircleCrop())
                    .into(statusIcon)

                // Only owners and admins get a badge
                val badgeRes = when (item.ruleBadge) {
                    RuleBadge.Owner -> R.drawable.ic_badge_owner
                    RuleBadge.Admin -> R.drawable.ic_badge_admin
                    else -> null
                }
                // Visibility is set on every bind, not only when a badge exists, so a recycled row
                // that earlier showed a badge hides it again for a member.
                cvBadgeIcon.isVisible = badgeRes != null
                if (badgeRes != null) {
                    GlideAccessor.withContext(root.context)
                        .load(badgeRes)
                        .into(thumbnail)
                }
                tvName.text = item.nickname

                GlideAccessor.withView(badgeIcon)
                    .load(item.emojiResource)
                    .into(badgeIcon)
            }
        }

    }

    object EmojiItemDiffCallback : DiffUtil.ItemCallback<EmojiItem>() {
        /**
         * Contents are compared with equals on the whole item, so a change to any field rebinds
         * the row.
         */
        override fun areContentsTheSame(oldItem: EmojiItem, newItem: EmojiItem) = oldItem == newItem
        /**
         * Rows are matched by nickname alone, so two items with the same nickname count as the
         * same row across list updates.
         */
        override fun areItemsTheSame(oldItem: EmojiItem, newItem: EmojiItem) = oldItem.nickname == newItem.nickname
    }
}
