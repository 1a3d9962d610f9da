/*
 * Shows a system event row with the event name. For group creation and display-name changes it
 * also shows the notified time, formatted with a long date and a short time for the default
 * locale. A null placeholder hides the date and clears the name.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.ui.res.LayoutIds
import app.ixretro.presentation.binding.ItemConversationSystemEventBinding
import chat.message.item.SystemEventMessageItem
import app.chat.entity.GroupEventType
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.datetime.toJavaLocalDateTime

/**
 * Viewholder of system events.
 */
class SystemEventViewHolder(
    parent: ViewGroup,
) : MessageViewHolder<SystemEventMessageItem, ItemConversationSystemEventBinding>(
    ItemConversationSystemEventBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) {
    override fun onBind(binding: ItemConversationSystemEventBinding, position: Int, item: SystemEventMessageItem?) {
        // Resetting both views keeps a recycled holder from showing the previous event.
        if (item == null) {
            binding.tvEventDate.visibility = View.GONE
            binding.tvEventName.text = null
            return
        }

        // Any other event type hides the date explicitly, since a recycled holder may have shown
        // one before.
        when (item.eventType) {
            GroupEventType.GROUP_CREATED, GroupEventType.GROUP_DISPLAY_NAME_CHANGED -> {
                binding.tvEventDate.visibility = View.VISIBLE
                // Converts the kotlinx LocalDateTime to java.time so the localized formatter can
                // be applied.
                binding.tvEventDate.text = item.notifiedAt.toJavaLocalDateTime()
                    .format(
                        DateTimeFormatter
                            .ofLocalizedDateTime(FormatStyle.LONG, FormatStyle.SHORT)
                    )
            }
            else -> {
                binding.tvEventDate.visibility = View.GONE
            }
        }

        binding.tvEventName.text = item.eventName
    }

    /**
     * layoutId is this holder's view-type key in MessageViewHolder's factory.
     */
    companion object SystemEventFactory {
        @LayoutRes
        val layoutId: Int = LayoutIds.systemEventLayout
    }
}
