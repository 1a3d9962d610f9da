/*
 * Shows member avatars followed by a count footer in a RecyclerView. The view type depends only on
 * position: the last row is the footer. Submitted lists must therefore end with one FooterItem and
 * hold only ContentItem entries before it. Avatar rows load an image cropped to a circle. The
 * footer shows the count and passes taps to the constructor callback.
 */
package app.ixretro.chat.detail.group

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.res.AppDrawables
import app.ixretro.presentation.binding.ItemMemberAvatarBinding
import app.ixretro.presentation.binding.ItemMemberAvatarFooterBinding
import app.di.providers.GlideAccessor
import app.alerts.consumers.throttledClicks

class MemberAvatarAdapter(val memberAvatarItemClickListener: () -> Unit) :
    ListAdapter<MemberAvatarItem, MemberAvatarAdapter.MemberViewHolder>(
        ItemDiffCallback
    ) {
    abstract class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        class AvatarViewHolder(val viewBinding: ItemMemberAvatarBinding) : MemberViewHolder(viewBinding.root) {
            fun bind(item: MemberAvatarItem.ContentItem) {
                // Glide loads item.resource into the image view, shows the placeholder until the
                // image arrives, and crops the result to a circle.
                GlideAccessor.withView(viewBinding.image)
                    .load(item.resource)
                    .placeholder(AppDrawables.PlaceholderRes)
                    .transform(CircleCrop())
                    .into(viewBinding.image)
            }
        }

        class FooterViewHolder(val viewBinding: ItemMemberAvatarFooterBinding) : MemberViewHolder(viewBinding.root) {
            fun bind(item: MemberAvatarItem.FooterItem) {
                viewBinding.tvMemberCount.text = item.count.toString()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With five items, positions 0 to 3 get type 0 (avatar) and position 4 gets type 1
        // (footer).
        if (position != itemCount - 1) {
            return 0
        } else {
            return 1
        }
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        if (holder is MemberViewHolder.AvatarViewHolder) {
            // These casts hold only when item types match the position rule above; a FooterItem
            // anywhere but last, or a ContentItem in last place, throws ClassCastException.
            holder.bind(getItem(position) as MemberAvatarItem.ContentItem)
        } else if (holder is MemberViewHolder.FooterViewHolder) {
            holder.bind(getItem(position) as MemberAvatarItem.FooterItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        when (viewType) {
            0 -> {
                return MemberViewHolder.AvatarViewHolder(
                    ItemMemberAvatarBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            1 -> {
                val binding = ItemMemberAvatarFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                val footer = MemberViewHolder.FooterViewHolder(binding)
                // The handler is attached once, when the footer holder is created, so it stays in
                // place across rebinding; avatar rows get no click handling.
                footer.itemView.throttledClicks {
                    memberAvatarItemClickListener()
                }
                return footer
            }

            else -> {
                throw IllegalStateException("Unknown view type.")
            }
        }
    }

    object ItemDiffCallback : DiffUtil.ItemCallback<MemberAvatarItem>() {
        override fun areItemsTheSame(
            oldItem: MemberAvatarItem,
            newItem: MemberAvatarItem
        ): Boolean {
            // Rows match only when fully equal, so a changed count or image resource makes
            // DiffUtil treat the row as removed and reinserted.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: MemberAvatarItem,
            newItem: MemberAvatarItem
        ): Boolean {
            return oldItem::class == newItem::class &&
                    (oldItem as? MemberAvatarItem.ContentItem)?.memberId ==
                    (newItem as? MemberAvatarItem.ContentItem)?.memberId
        }
    }
}
