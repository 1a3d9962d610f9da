/*
 * Pages ListItem data into the conversation list and hands view-type choice and holder creation to
 * MessageViewHolder's factory. It forwards bind, attach and detach to each holder. Holders read
 * the listener held here through their bindingAdapter, so setConversationListener must be called
 * before their clicks can be reported.
 */
package app.chat.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.viewbinding.ViewBinding
import chat.message.item.ListItem

/**
 * List adapter for showing chat messages.
 *
 */
class ConversationAdapter :
    PagingDataAdapter<ListItem, MessageViewHolder<ListItem, ViewBinding>>(ListItem.DiffCallback) {
    var listener: ConversationListener? = null
        private set

    /**
     * Unloaded placeholders pass null, which viewTypeOf maps to the incoming type; an unmapped
     * class throws.
     */
    override fun getItemViewType(position: Int): Int {
        return MessageViewHolder.viewTypeOf(getItem(position)?.let { it::class })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MessageViewHolder<ListItem, ViewBinding> =
        MessageViewHolder.create(parent, viewType)

    /**
     * Lets a holder start work only while its view is on screen; detach below is the matching
     * stop.
     */
    override fun onViewAttachedToWindow(holder: MessageViewHolder<ListItem, ViewBinding>) {
        super.onViewAttachedToWindow(holder)
        holder.attach()
    }

    override fun onViewDetachedFromWindow(holder: MessageViewHolder<ListItem, ViewBinding>) {
        super.onViewDetachedFromWindow(holder)
        holder.detach()
    }

    /**
     * The item can be null for a placeholder, so every onBind must handle null.
     */
    override fun onBindViewHolder(holder: MessageViewHolder<ListItem, ViewBinding>, position: Int) {
        holder.bind(position, getItem(position))
    }

    /**
     * The only way to set the listener, since its setter is private.
     */
    fun setConversationListener(callback: ConversationListener) {
        listener = callback
    }
}
