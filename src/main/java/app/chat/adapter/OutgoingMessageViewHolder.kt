/*
 * Binds one outgoing chat message into a row. onBind sets the send-status indicators and fills one
 * of two emoji reaction stubs, then hands the message content to bindComplexBody. bindComplexBody
 * clears the ComplexBody view and binds each content part. onAttach wires the interactions once
 * per holder: the resend and emoji buttons, plus a ComplexBody listener set, a long-click handler
 * and a gesture detector that turn taps into ConversationListener calls. Those handlers read the
 * holder's current item and listener when an event fires, so one attach serves every later rebind.
 */
package app.chat.adapter

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import app.alerts.consumers.EmojiResolver
import app.alerts.consumers.throttledClicks
import app.chat.entity.GroupType
import app.di.providers.GlideAccessor
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.CardImagesBinding
import app.ixretro.presentation.binding.CardItemBinding2
import app.ixretro.presentation.binding.ItemConversationOutgoingBinding
import app.ixretro.presentation.widget.complexbody.ComplexBody
import app.chat.message.MessageContent.RedEnvelope as RedEnvelope2
import chat.message.item.OutgoingMessageItem
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem.ImageState
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem.SendStatus
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.datetime.toJavaLocalDateTime as toLocalDateTime

/**
 * Inflation passes attachToParent false, so the parent only supplies layout params and the row is
 * attached later by its container.
 */
class OutgoingMessageViewHolder(parent: ViewGroup) :
    MessageViewHolder<OutgoingMessageItem, ItemConversationOutgoingBinding>(
        ItemConversationOutgoingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    /**
     * Set by onAttach so the ComplexBody listeners, long-click handler and gesture detector are
     * installed a single time per holder, however often it is attached.
     */
    private var listenersAttached = false

    override fun onBind(binding: ItemConversationOutgoingBinding, position: Int, item: OutgoingMessageItem?) {
        // A null item shows an empty row: the status views are hidden, the resend button is
        // removed and the body is cleared. The emoji stubs keep whatever they showed before.
        if (item == null) {
            binding.ivSendingIcon.visibility = View.INVISIBLE
            binding.tvReadTag.visibility = View.INVISIBLE
            binding.tvSentTime.visibility = View.INVISIBLE
            binding.btnResend.visibility = View.GONE
            binding.complexBody.clear()
            return
        }
        // INVISIBLE keeps a view's space in the layout while GONE removes it, so only the resend
        // button ever collapses. Each listed state shows at most one of the sending icon, the read
        // tag and the resend button.
        when (item.state) {
            SendStatus.Sending -> {
                binding.ivSendingIcon.visibility = View.VISIBLE
                binding.tvReadTag.visibility = View.INVISIBLE
                binding.tvSentTime.visibility = View.VISIBLE
                // notifiedAt is converted to a java.time LocalDateTime and printed as a short
                // localized time, such as 3:07 PM in a US English locale. The same format is used
                // for Sent and Read.
                binding.tvSentTime.text = item.notifiedAt.toLocalDateTime()
                    .format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
                binding.btnResend.visibility = View.GONE
            }
            // A failed send hides the time and shows only the resend button, whose click is wired
            // in onAttach.
            SendStatus.Failure -> {
                binding.ivSendingIcon.visibility = View.INVISIBLE
                binding.tvReadTag.visibility = View.INVISIBLE
                binding.tvSentTime.visibility = View.INVISIBLE
                binding.btnResend.visibility = View.VISIBLE
            }
            SendStatus.Sent -> {
                binding.ivSendingIcon.visibility = View.INVISIBLE
                binding.tvReadTag.visibility = View.INVISIBLE
                binding.tvSentTime.visibility = View.VISIBLE
                binding.tvSentTime.text = item.notifiedAt.toLocalDateTime()
                    .format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
                binding.btnResend.visibility = View.GONE
            }
            SendStatus.Read -> {
                binding.ivSendingIcon.visibility = View.INVISIBLE
                binding.tvReadTag.visibility = View.VISIBLE
                binding.tvSentTime.visibility = View.VISIBLE
                binding.tvSentTime.text = item.notifiedAt.toLocalDateTime()
                    .format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
                binding.btnResend.visibility = View.GONE
            }
            else -> {
            }
        }
        // Multiple grouping uses the two-icon card with a count caption, and any other group type
        // uses the single card. An emojiCount of zero or less hides both stubs and the spacer.
        val isGrouped = item.groupType == GroupType.Multiple
        val emojiIsEmpty = item.emojiCount <= 0
        binding.viewEmojisSpace.visibility = if (!emojiIsEmpty) View.VISIBLE else View.GONE
        if (isGrouped) {
            binding.singleGroupEmojis.visibility = View.GONE
            binding.multipleGroupEmojis.visibility = if (!emojiIsEmpty) View.VISIBLE else View.GONE
            if (!emojiIsEmpty) {
                // Making the stub visible inflates it; the inflated layout is found by its inflated id.
                val view = binding.root.findViewById<View>(binding.multipleGroupEmojis.inflatedId)!!
                val itemBinding = CardItemBinding2.bind(view)
                itemBinding.root.throttledClicks {
                    listener?.onEmojiIconClick(ConversationListener.TouchInfo(binding.complexBody, item))
                }
                // item.emojis must hold at least one entry whenever emojiCount is positive, since
                // first() throws NoSuchElementException on an empty list.
                GlideAccessor.withView(itemBinding.image1)
                    .loadFromResourceId(EmojiResolver.getResourceId(item.emojis.first()))
                    .into(itemBinding.image1)
                // The second icon appears only when a second emoji exists. For emojis [a] and
                // emojiCount 5 the card shows a alone with caption 5, and for [a, b] it shows
                // both.
                val image = item.emojis.getOrNull(1)
                if (image != null) {
                    GlideAccessor.withView(itemBinding.image2)
                        .loadFromResourceId(EmojiResolver.getResourceId(image))
                        .into(itemBinding.image2)
                }
                itemBinding.image2.visibility =
                    if (image != null) View.VISIBLE else View.GONE
                itemBinding.caption.text = item.emojiCount.toString()
            }
        } else {
            binding.multipleGroupEmojis.visibility = View.GONE
            binding.singleGroupEmojis.visibility = if (!emojiIsEmpty) View.VISIBLE else View.GONE
            if (!emojiIsEmpty) {
                val view = binding.root.findViewById<View>(binding.singleGroupEmojis.inflatedId)!!
                val itemBinding = CardImagesBinding.bind(view)
                itemBinding.root.throttledClicks {
                    listener?.onEmojiIconClick(ConversationListener.TouchInfo(binding.complexBody, item))
                }
                val image = item.emojis.first()
                GlideAccessor.withView(itemBinding.ivBackground)
                    .loadFromResourceId(EmojiResolver.getResourceId(image))
                    .into(itemBinding.ivBackground)
                val last = item.emojis.getOrNull(1)
                // ivTitle shows the second emoji when there is one, or repeats the first when the
                // count is exactly 2. Emojis [a] with count 2 shows a twice, [a, b] shows a then
                // b, and [a] with count 1 hides ivTitle.
                if ((last != null || item.emojiCount == 2)) {
                    GlideAccessor.withView(itemBinding.ivTitle)
                        .loadFromResourceId(EmojiResolver.getResourceId(last ?: image))
                        .into(itemBinding.ivTitle)
                }
                itemBinding.ivTitle.visibility =
                    if ((last != null || item.emojiCount == 2)) View.VISIBLE else View.GONE
            }
        }
        // Body content is bound after the status and emoji views, on every bind.
        bindComplexBody(binding, item)
    }

    /**
     * Clearing first removes parts left from a previously bound item, since the holder is reused.
     * Each doOn call then binds its content into the body, and image placeholders trigger a load
     * request through the listener.
     */
    fun bindComplexBody(binding: ItemConversationOutgoingBinding, item: OutgoingMessageItem) {
        val bodyView = binding.complexBody
        bodyView.clear()
        item.doOnTextContent(
            onLink = { _, messageId, state ->
                if (state is ImageState.Placeholder) {
                    listener?.onLoadImage(messageId.toString(), state.imageId)
                }
            },
            onText = { text, _ ->
                bodyView.bindItem(text)
            }
        )
        item.doOnSource { image, state ->
            val conversationListener = listener
            // Progress is shown only while sending, and only when a listener exists and
            // isHidden returns false for this id.
            val redraw = item.state == SendStatus.Sending
                    && conversationListener != null && !conversationListener.isHidden(item.id)
            // Example: a Sending item with a listener whose isHidden(item.id) is false binds the
            // image with visibleProgress true. Once the item is Sent, a rebind sets it to false.
            bodyView.bindItem(image.copy(visibleProgress = redraw))
            // Without a listener the placeholder image is still bound, but no load is requested.
            if (state is ImageState.Placeholder && conversationListener != null) {
                conversationListener.onLoadImage(item.id, state.imageId)
            }
        }
        item.doOnOther { textValue ->
            bodyView.bindItem(textValue)
        }
        // Only the title is bound here; the URL is read again later by onTemplateActionClick.
        item.doOnStringContent { title, url ->
            bodyView.bindItem(title)
        }
        item.doOnSimple { quote ->
            bodyView.bindItem(quote)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAttach(itemViewBinding: ItemConversationOutgoingBinding) {
        super.onAttach(itemViewBinding)
        // The hasOnClickListeners check skips registration when the button already reports a click
        // listener, so repeated attaches do not add more handlers.
        if (!itemViewBinding.btnResend.hasOnClickListeners()) {
            itemViewBinding.btnResend.throttledClicks {
                // The item is read when the click happens, so the id belongs to whatever message
                // is bound then. With no item the click does nothing.
                item?.let {
                    listener?.onSendFailedClick(it.id)
                }
            }
        }
        if (!itemViewBinding.ivEmoji.hasOnClickListeners()) {
            // A tap on the emoji icon reuses onMessageLongClick, anchored on complexBody rather
            // than on the icon.
            itemViewBinding.ivEmoji.throttledClicks {
                item?.let {
                    listener?.onMessageLongClick(ConversationListener.TouchInfo(itemViewBinding.complexBody, it))
                }
            }
        }
        if (!listenersAttached) {
            listenersAttached = true
            val bodyView = itemViewBinding.complexBody
            // Each callback reads item and listener at click time and does nothing when no item is
            // bound.
            bodyView.setOnClickListener(object : ComplexBody.Listener {
                override fun onQuotedContentClick() {
                    item?.doOnTextContent(
                        onText = { _, messageId ->
                            val conversationListener = listener
                            if (conversationListener != null && messageId != null) {
                                // Fires only when the text part carries a non-null message id and
                                // a listener is set.
                                conversationListener.onTimeClick(messageId)
                            }
                        }
                    )
                }

                // Tapping the progress indicator asks the listener to cancel sending this item's
                // id.
                override fun onProgressClick() {
                    val currentItem = item ?: return
                    currentItem.doOnSource { _, _ ->
                        listener?.onCancelSending(currentItem.id)
                    }
                }

                // A tap on a Placeholder image does nothing. Otherwise error picks between
                // rebinding the body and opening the image.
                override fun onImageClick(error: Boolean) {
                    val currentItem = item ?: return
                    currentItem.doOnSource { _, state ->
                        if (state is ImageState.Placeholder) {
                            return@doOnSource
                        }
                        if (error) {
                            // A failed image rebinds the whole body so the view loads it again;
                            // a shown one opens.
                            return@doOnSource bindComplexBody(itemViewBinding, currentItem)
                        }
                        listener?.onImageClick(currentItem.id)
                    }
                }

                // A null actionUrl leaves the tap unhandled.
                override fun onTemplateActionClick() {
                    item?.doOnStringContent { _, actionUrl ->
                        if (actionUrl != null) listener?.onUrlClick(actionUrl)
                    }
                }

                override fun onRedEnvelopeClick() {
                    // Returns early when no item is bound, so onMessageClick never gets a stale id.
                    val currentItem = item ?: return
                    item?.doOnSimple {
                        listener?.onMessageClick(currentItem.id)
                    }
                }

            })
            bodyView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    val currentItem = item
                    // Returning false for red envelope messages, or when no item is bound, leaves
                    // the long press unconsumed, and no menu is shown.
                    if (currentItem == null || currentItem.content is RedEnvelope2) {
                        return false
                    }
                    // A missing listener also returns false. A true return tells the framework the
                    // long press was consumed.
                    val conversationListener = listener ?: return false
                    conversationListener.onMessageLongClick(
                        ConversationListener.TouchInfo(
                            v,
                            currentItem
                        )
                    )
                    return true
                }
            })
            // The gesture listener turns double taps into onMessageDoubleTap and forwards long
            // presses to performLongClick, which runs the OnLongClickListener above.
            val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    val currentItem = item ?: return false
                    val conversationListener = listener ?: return false
                    conversationListener.onMessageDoubleTap(
                        ConversationListener.TouchInfo(
                            bodyView,
                            currentItem
                        )
                    )
                    return true
                }

                override fun onLongPress(ev: MotionEvent) {
                    bodyView.performLongClick()
                }

                // Returning true from onDown lets GestureDetector keep tracking the gesture;
                // without it onDoubleTap and onLongPress would not be reported.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

            }
            val context = itemViewBinding.root.context
            val gestureDetector = GestureDetectorCompat(context, gestureListener)
            // The touch listener returns the detector's result, which is true for each down event
            // because onDown returns true. The view's own touch handling therefore never sees the
            // down, and long clicks arrive only through onLongPress.
            bodyView.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
            }
            bodyView.setOnGestureListener(gestureListener)
        }
    }

    companion object {
        private val LAYOUT_ID = R.layout.item_conversation_outgoing

        /**
         * The layout resource id serves as the view type, so no separate constant is needed and
         * the value differs from other layouts' ids.
         */
        val viewType: Int
            get() {
                return LAYOUT_ID
            }
    }
}
