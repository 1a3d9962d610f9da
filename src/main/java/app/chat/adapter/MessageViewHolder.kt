/*
 * Base for conversation row holders, plus the factory that maps item classes to view types and
 * view types to holders. ConversationAdapter calls viewTypeOf and then create, and later calls
 * bind, attach and detach, which pass this holder's binding to the subclass hooks. Holders reach
 * the current item and the ConversationListener through bindingAdapter instead of storing them, so
 * both read as null once the holder is not in a ConversationAdapter. View-type keys mix layout ids
 * and viewType constants, and all of them must be distinct for create to choose the right holder.
 */
package app.chat.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import chat.message.item.DateDividerItem
import chat.message.item.IncomingMessageItem
import chat.message.item.ListItem
import chat.message.item.OutgoingMessageItem
import chat.message.item.SystemEventMessageItem
import chat.message.item.UnViewedDivider
import kotlin.reflect.KClass

/**
 * Base view holder of conversation list items.
 *
 */
abstract class MessageViewHolder<T : ListItem, VB : ViewBinding> constructor(
    val itemViewBinding: VB,
) : RecyclerView.ViewHolder(itemViewBinding.root) {
    /**
     * Peeks the item at the current position without triggering a page load; null if not loaded,
     * the holder has no position or the adapter is not a PagingDataAdapter.
     */
    val item: T?
        get() = (bindingAdapter as? PagingDataAdapter<*, *>)
            ?.run { bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { peek(it) } } as? ListItem as T?
    val listener: ConversationListener?
        get() = (bindingAdapter as? ConversationAdapter)?.listener

    /**
     * The item is null for an unloaded placeholder.
     */
    fun bind(position: Int, item: T?) {
        onBind(itemViewBinding, position, item)
    }

    fun attach() {
        onAttach(itemViewBinding)
    }

    fun detach() {
        onDetach(itemViewBinding)
    }

    /**
     * Subclasses must reset their views when item is null, because holders are recycled across
     * positions.
     */
    abstract fun onBind(binding: VB, position: Int, item: T?)

    /**
     * These hooks do nothing by default; subclasses override them to start or stop work while
     * attached.
     */
    open fun onAttach(itemViewBinding: VB) {}
    open fun onDetach(itemViewBinding: VB) {}

    companion object MessageViewHolderFactory {
        /**
         * Classes match exactly: OutgoingMessageItem gives OutgoingMessageViewHolder.viewType, a
         * subclass of a listed class throws, and a null placeholder gets the incoming type.
         */
        fun viewTypeOf(itemClass: KClass<out ListItem>?): Int =
            when (itemClass) {
                null -> IncomingMessageViewHolder.viewType
                DateDividerItem::class -> DateDividerViewHolder.layoutId
                UnViewedDivider::class -> UnviewedDividerViewHolder.layoutId
                OutgoingMessageItem::class -> OutgoingMessageViewHolder.viewType
                IncomingMessageItem::class -> IncomingMessageViewHolder.viewType
                SystemEventMessageItem::class -> SystemEventViewHolder.layoutId
                else -> error("Unknown itemClass")
            }

        /**
         * The cast is unchecked, so each holder is only handed items whose class viewTypeOf mapped
         * to its key, plus null placeholders on the incoming holder.
         */
        fun create(
            parent: ViewGroup,
            viewType: Int,
        ): MessageViewHolder<ListItem, ViewBinding> =
            when (viewType) {
                DateDividerViewHolder.layoutId -> DateDividerViewHolder(parent)
                UnviewedDividerViewHolder.layoutId -> UnviewedDividerViewHolder(parent)
                OutgoingMessageViewHolder.viewType -> OutgoingMessageViewHolder(parent)
                IncomingMessageViewHolder.viewType -> IncomingMessageViewHolder(parent)
                SystemEventViewHolder.layoutId -> SystemEventViewHolder(parent)
                else -> error("Unknown viewType")
            } as MessageViewHolder<ListItem, ViewBinding>
    }
}
