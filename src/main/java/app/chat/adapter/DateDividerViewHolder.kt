/*
 * Shows a date divider row with the item's date formatted by DateFormatter, or empty text for a
 * placeholder. Its layout id doubles as its view type in MessageViewHolder's factory.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.ui.res.LayoutIds
import app.alerts.consumers.DateFormatter
import app.ixretro.presentation.binding.ItemConversationDateDividerBinding
import chat.message.item.DateDividerItem

/**
 * List view holder for date divider item.
 */
class DateDividerViewHolder(
    parent: ViewGroup,
) : MessageViewHolder<DateDividerItem, ItemConversationDateDividerBinding>(
    ItemConversationDateDividerBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) {
    override fun onBind(binding: ItemConversationDateDividerBinding, position: Int, item: DateDividerItem?) {
        // Clearing the text keeps a recycled holder from showing the previous item's date.
        if (item == null) {
            binding.tvDate.text = null
            return
        }

        val currentDate =
            DateFormatter.formatDate(binding.root.context, item.localDateTime.date)

        binding.tvDate.text = currentDate
    }

    /**
     * layoutId is the view-type key here, so it must differ from every other holder's key.
     */
    companion object DateDividerFactory {
        @LayoutRes
        val layoutId: Int = LayoutIds.dateDividerLayout
    }
}
