package app.chat.adapter

import kotlinx.datetime.toJavaLocalDateTime
import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.chat.entity.GroupType
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.CardImagesBinding
import app.ixretro.presentation.binding.CardItemBinding2
import app.ixretro.presentation.binding.ComplexBodyBinding
import app.chat.message.MessageContent.RedEnvelope as RedEnvelope2
import app.di.providers.GlideAccessor
import app.chat.adapter.ConversationListener.ComplexBodyTouch
import chat.message.item.IncomingMessageItem
import chat.message.item.IncomingMessageItem.MemberRole
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import app.alerts.consumers.EmojiResolver
import app.ixretro.presentation.util.onClick
import app.ixretro.presentation.widget.complexbody.ComplexBody
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class IncomingMessageViewHolder(parent: ViewGroup) : MessageViewHolder<IncomingMessageItem, ComplexBodyBinding>(
    ComplexBodyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    companion object {
        val VIEW_TYPE = R.layout.item_conversation_incoming
    }

    // Body click, long click and gesture listeners are set only once per holder
    private var listenersAttached = false

    override fun ComplexBodyBinding.onBind(position: Int, item: IncomingMessageItem?) {
        if (item == null) {
            ivBtnIncomingHeaderIcon.isInvisible = true
            ivBtnIncomingHeaderIcon.setImageResource(0)
            complexBody.clear()
            tvSenderName.text = null
            tvSentTime.text = null
            return
        }

        val multipleGroup = item.groupType == GroupType.Multiple

        if (item.isBeginning) {
            ivBtnIncomingHeaderIcon.isVisible = true
            val badgeImage = when (item.ruleBadge) {
                MemberRole.Owner -> R.drawable.ic_group_rule_badge_owner
                MemberRole.Admin -> R.drawable.ic_group_rule_badge_admin
                MemberRole.Member -> null
            }
            cvIncomingBadgeIcon.isVisible = badgeImage != null
            val isBanned = item.sender.isBlocked
            tvSenderName.isVisible = multipleGroup
            tvSenderSubTitle.isVisible = multipleGroup && isBanned
            ivBtnIncomingHeaderIcon.alpha = when (isBanned) {
                true -> 0.5f
                false -> 1f
            }
            GlideAccessor.with(root.context)
                .load(item.sender.secondaryContent)
                .placeholder(R.drawable.default_post_image)
                .error(R.drawable.default_post_image)
                .transform(CircleCrop())
                .into(ivBtnIncomingHeaderIcon)
            if (badgeImage != null) {
                GlideAccessor.with(root.context)
                    .load(badgeImage)
                    .into(this@onBind.badgeImage)
            }
        } else {
            ivBtnIncomingHeaderIcon.isInvisible = true
            tvSenderName.isVisible = false
            tvSenderSubTitle.isVisible = false
            ivBtnIncomingHeaderIcon.setImageResource(0)
            ivBtnIncomingHeaderIcon.setBackgroundResource(0)
            cvIncomingBadgeIcon.isInvisible = true
        }
        tvSenderName.text = item.sender.text
        tvSentTime.text = item.timestamp.toJavaLocalDateTime().format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))

        viewEmojisSpace.isVisible = item.emojiCount > 0
        when (multipleGroup) {
            true -> {
                multipleGroupEmojis.isVisible = item.emojiCount > 0
                if (item.emojiCount > 0) {
                    val emojiBinding = CardImagesBinding.bind(root.findViewById<View>(multipleGroupEmojis.inflatedId))
                    emojiBinding.root.onClick {
                        listener?.onReactionsClick(item.messageId)
                    }
                    GlideAccessor.with(emojiBinding.coverImage)
                        .load(EmojiResolver.getResourceId(item.emojis.first()))
                        .into(emojiBinding.coverImage)
                    val secondImage = item.emojis.getOrNull(1)
                    val haveSecondImage = secondImage != null
                    if (haveSecondImage) {
                        GlideAccessor.with(emojiBinding.ivEmoji2)
                            .load(EmojiResolver.getResourceId(secondImage!!))
                            .into(emojiBinding.ivEmoji2)
                    }
                    emojiBinding.ivEmoji2.isGone = !haveSecondImage
                    emojiBinding.tvCount.text = item.emojiCount.toString()
                }
            }
            false -> {
                singleGroupEmojis.isVisible = item.emojiCount > 0
                if (item.emojiCount > 0) {
                    val emojiBinding = CardItemBinding2.bind(root.findViewById<View>(singleGroupEmojis.inflatedId))
                    emojiBinding.root.onClick {
                        listener?.onReactionsClick(item.messageId)
                    }
                    val emoji = item.emojis.first()
                    GlideAccessor.with(emojiBinding.thumbnail)
                        .load(EmojiResolver.getResourceId(emoji))
                        .into(emojiBinding.thumbnail)
                    // A second emoji is shown when there is one, or when there are exactly two reactions
                    val secondEmoji = item.emojis.getOrNull(1)
                    val haveSecondImage = secondEmoji != null || item.emojiCount == 2
                    if (haveSecondImage) {
                        GlideAccessor.with(emojiBinding.ivEmoji2)
                            .load(EmojiResolver.getResourceId(secondEmoji ?: emoji))
                            .into(emojiBinding.ivEmoji2)
                    }
                    emojiBinding.ivEmoji2.isGone = !haveSecondImage
                }
            }
        }

        bindComplexBody(item)
    }

    fun ComplexBodyBinding.bindComplexBody(item: IncomingMessageItem) {
        with(complexBody) {
            clear()
            bindItem(item.quote)

            item.bindTemplateOrRedEnvelope(
                onQuotingVideo = { mediaId, state ->
                    if (state is MessageItem.MediaState.Downloaded) {
                        listener?.onMediaClick(mediaId.toString(), state.file)
                    }
                }
            )
            item.setOnMessageClickListener { state ->
                if (state is MessageItem.MediaState.Downloaded) {
                    listener?.onMediaClick(item.id, state.file)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAttached(itemViewBinding: ComplexBodyBinding) {
        super.onAttached(itemViewBinding)

        if (!itemViewBinding.ivBtnIncomingHeaderIcon.hasOnClickListeners()) {
            itemViewBinding.ivBtnIncomingHeaderIcon.onClick {
                item?.let { item ->
                    listener?.onAvatarClick(item.sender.id)
                }
            }
        }
        if (!itemViewBinding.ivEmoji.hasOnClickListeners()) {
            itemViewBinding.ivEmoji.onClick {
                item?.let {
                    listener?.onMessageTouch(ComplexBodyTouch(itemViewBinding.complexBody, it))
                }
            }
        }

        if (!listenersAttached) {
            listenersAttached = true

            itemViewBinding.complexBody.apply {
                setOnClickListener(object : ComplexBody.Listener {
                    override fun onStateChanged(playing: Boolean) {
                        item?.let { item ->
                            item.setOnMessageClickListener { state ->
                                when {
                                    state is MessageItem.MediaState.Downloaded -> Unit
                                    state is MessageItem.MediaState.Downloading && playing ->
                                        itemViewBinding.bindComplexBody(item)
                                    else -> listener?.onDownloadClick(item.id)
                                }
                            }
                        }
                    }

                    override fun onQuoteClick() {
                        item?.let { item ->
                            item.bindTemplateOrRedEnvelope(
                                onQuote = { messageId ->
                                    if (messageId != null) {
                                        listener?.onQuoteClick(messageId)
                                    }
                                }
                            )
                        }
                    }

                    override fun onBodyClick() {}

                    override fun onActionUrlClick() {
                        item?.withActionUrl { actionUrl ->
                            listener?.onActionClick(actionUrl)
                        }
                    }

                    override fun onRedEnvelopeClick() {
                        item?.let { item ->
                            this@IncomingMessageViewHolder.item?.withRedEnvelope {
                                listener?.onRedEnvelopeClick(item.id)
                            }
                        }
                    }
                })
                setOnLongClickListener { view ->
                    item?.let { item ->
                        if (item.quote is RedEnvelope2) return@setOnLongClickListener false

                        listener?.let { listener ->
                            listener.onMessageLongClick(ComplexBodyTouch(view, item))
                            return@setOnLongClickListener true
                        }
                    }
                    return@setOnLongClickListener false
                }
            }

            val listener = object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    val item = item ?: return false
                    val listener = this@IncomingMessageViewHolder.listener ?: return false
                    listener.onMessageDoubleTap(ComplexBodyTouch(itemViewBinding.complexBody, item))
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    itemViewBinding.complexBody.performLongClick()
                }

                override fun onDown(e: MotionEvent): Boolean = true
            }

            val context = itemViewBinding.root.context
            val gestureDetector = GestureDetectorCompat(context, listener)

            itemViewBinding.complexBody.setOnTouchListener { v, event ->
                gestureDetector.onTouchEvent(event)
            }

            itemViewBinding.complexBody.setOnGestureListener(listener)
        }
    }
}
