/*
 * Shows a blacklist as a RecyclerView list that mixes letter headers and user rows, with changes
 * computed by ListAdapter's DiffUtil callback. getItemViewType maps each item's subtype to one of
 * two view type constants. onCreateViewHolder inflates the binding for that type, and
 * onBindViewHolder casts the item and hands it to the matching holder. User rows load a circular
 * avatar, shorten and highlight the nickname against the item's query, and pass clicks to the
 * constructor callback. isHeaderPosition lets callers check whether a position holds a header.
 */
package app.blacklist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.res.AppDrawables
import app.ui.res.ColorRes
import app.ixretro.presentation.binding.ItemBuddyListBinding
import app.ixretro.presentation.binding.ItemSelectFriendHeaderBinding
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.highlightAllKeyWords as highlightKeyWords
import app.alerts.consumers.throttledClicks as setOnClickCoroutine
import app.di.providers.GlideAccessor
import app.ixretro.presentation.ui.main.personal.blacklist.vo.BlacklistItem
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class BlacklistAdapter(
    val onBlacklistItemClickListener: (vo: BlacklistItem.User) -> Unit
) : ListAdapter<BlacklistItem, BlacklistAdapter.BlacklistViewHolder>(object :
    DiffUtil.ItemCallback<BlacklistItem>() {
    /**
     * Relies on BlacklistItem's equals, so a row is rebound whenever equals reports any
     * difference.
     */
    override fun areContentsTheSame(oldItem: BlacklistItem, newItem: BlacklistItem): Boolean {
        return oldItem == newItem
    }

    /**
     * DiffUtil compares contents only for pairs that return true here, so this decides which rows
     * are kept and which are removed or inserted.
     */
    override fun areItemsTheSame(oldItem: BlacklistItem, newItem: BlacklistItem): Boolean {
        // Two headers match by firstLetter, two users by userId; mixed types never match.
        return when {
            oldItem is BlacklistItem.Header && newItem is BlacklistItem.Header -> oldItem.firstLetter == newItem.firstLetter
            oldItem is BlacklistItem.User && newItem is BlacklistItem.User -> oldItem.userId == newItem.userId
            else -> false
        }
    }

}) {

    // The when has no else branch, so every BlacklistItem subtype must be listed for it to
    // compile.
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is BlacklistItem.Header -> ItemHeader
            is BlacklistItem.User -> ItemUser
        }

    // Names of 13 or more characters keep their first 12 and gain "..."; for example, a
    // 13-character name becomes 15 characters, and a 12-character name is unchanged.
    fun truncateText(text: String) =
        if (text.length >= 13) text.substring(0, 12) + "..." else text

    /**
     * 某个位置的item是否是标题位置
     */
    fun isHeaderPosition(position: Int) =
        position in 0..(itemCount - 1)
                && getItemViewType(position) == ItemHeader

    // The casts depend on getItemViewType and onCreateViewHolder pairing each item subtype with
    // its own holder class.
    override fun onBindViewHolder(holder: BlacklistViewHolder, position: Int) {
        when (holder) {
            is ItemHeaderViewHolder -> {
                holder.bind(getItem(position) as BlacklistItem.Header)
            }

            is ItemUserViewHolder -> {
                // The bounds check comes first, so the last row gets false instead of reading past
                // the list.
                val nextIsHeader = (position + 1 < itemCount)
                        && getItemViewType(position + 1) == ItemHeader
                holder.bind(getItem(position) as BlacklistItem.User, nextIsHeader)
            }
        }
    }

    // Any view type other than the two constants throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlacklistViewHolder =
        when (viewType) {
            ItemHeader -> ItemHeaderViewHolder(ItemSelectFriendHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ItemUser -> ItemUserViewHolder(ItemBuddyListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw IllegalStateException("view type not match")
        }

    companion object {
        private const val ItemHeader = 0
        private const val ItemUser = 1
    }

    // Takes its text and background colours from the header item, so colour changes arrive through
    // the list data.
    inner class ItemHeaderViewHolder(private val binding: ItemSelectFriendHeaderBinding) :
        BlacklistViewHolder(binding) {

        fun bind(vo: BlacklistItem.Header) {
            // The header text is the single firstLetter character.
            binding.tvHeaderText.apply {
                text = vo.firstLetter.toString()

                setTextColor(binding.root.context.getColorCompat(ColorRes.headerText))
                setBackgroundColor(binding.root.context.getColorCompat(vo.backgroundColorResId))
            }

            // The overlay and the separator both use the item's divider colour.
            binding.overlay.setBackgroundColor(
                binding.root.context.getColorCompat(vo.dividerColorResId
                )
            )

            binding.separator.setBackgroundColor(
                binding.root.context.getColorCompat(vo.dividerColorResId
                )
            )
        }
    }

    // Binds one blacklisted user and the row's click.
    inner class ItemUserViewHolder(private val binding: ItemBuddyListBinding) :
        BlacklistViewHolder(binding) {

        fun bind(vo: BlacklistItem.User, isHeader: Boolean) {
            // ctx is the root view. It supplies the context for Glide and also receives the click
            // handler.
            val ctx = binding.root

            // Placeholder shows while loading and on failure; the circle crop is applied before loading into
            // binding.image.
            GlideAccessor
                .withContext(ctx.context)
                .load(vo.userAvatar)
                .placeholder(AppDrawables.PlaceholderRes)
                .error(AppDrawables.PlaceholderRes)
                .transform(CircleCrop())
                .into(binding.image)

            /**
             * 给昵称增加颜色标识
             */
            binding.tvName.text = truncateText(vo.userNickname).highlightKeyWords(
                context = binding.root.context,
                queryString = vo.queryString,
                color = ColorRes.highlight
            )

            // The handler is set again on every bind, so a recycled row reports the item it
            // currently shows.
            ctx.setOnClickCoroutine {
                onBlacklistItemClickListener(vo)
            }
        }

    }

    // A common base lets the adapter hold both holder kinds under one type parameter.
    open class BlacklistViewHolder(viewBinding: ViewBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

}
