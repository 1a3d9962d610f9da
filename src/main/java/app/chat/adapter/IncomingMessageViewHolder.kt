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
import app.chat.adapter.ConversationListener.TouchInfo
import chat.message.item.IncomingMessageItem
import chat.message.item.IncomingMessageItem.MemberRole
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import app.alerts.consumers.EmojiResolver
import app.alerts.consumers.throttledClicks as onClick
import app.ixretro.presentation.widget.complexbody.ComplexBody
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class IncomingMessageViewHolder(parent: ViewGroup) : MessageViewHolder<IncomingMessageItem, ComplexBodyBinding>(
    ComplexBodyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    companion object {
        val viewType = R.layout.item_conversation_incoming
    }

    // Body click, long click and gesture listeners are set only once per holder
    private var listenersAttached = false

    override fun onBind(binding: ComplexBodyBinding, position: Int, item: IncomingMessageItem?) = binding.bindRow(item)

    private fun ComplexBodyBinding.bindRow(item: IncomingMessageItem?) {
        if (item == null) {
            avatarImage.isInvisible = true
            avatarImage.setImageResource(0)
            complexBody.clear()
            titleText.text = null
            captionText.text = null
            return
        }

        val multipleGroup = item.groupType == GroupType.Multiple

        if (item.isBeginning) {
            avatarImage.isVisible = true
            val badgeImage = when (item.ruleBadge) {
                MemberRole.Owner -> R.drawable.ic_group_rule_badge_owner
                MemberRole.Admin -> R.drawable.ic_group_rule_badge_admin
                MemberRole.Member -> null
            }
            cardView.isVisible = badgeImage != null
            val isBanned = item.sender.isDeleted
            titleText.isVisible = multipleGroup
            subtitleText.isVisible = multipleGroup && isBanned
            avatarImage.alpha = when (isBanned) {
                true -> 0.5f
                false -> 1f
            }
            GlideAccessor.with(root.context)
                .load(item.sender.avatar)
                .placeholder(R.drawable.default_post_image)
                .error(R.drawable.default_post_image)
                .transform(CircleCrop())
                .into(avatarImage)
            if (badgeImage != null) {
                GlideAccessor.with(root.context)
                    .load(badgeImage)
                    .into(this@bindRow.badgeImage)
            }
        } else {
            avatarImage.isInvisible = true
            titleText.isVisible = false
            subtitleText.isVisible = false
            avatarImage.setImageResource(0)
            avatarImage.setBackgroundResource(0)
            cardView.isInvisible = true
        }
        titleText.text = item.sender.displayName
        captionText.text = item.notifiedAt.toJavaLocalDateTime().format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))

        dividerView.isVisible = item.emojiCount > 0
        when (multipleGroup) {
            true -> {
                contentStub.isVisible = false
                placeholderStub.isVisible = item.emojiCount > 0
                if (item.emojiCount > 0) {
                    val emojiBinding = CardItemBinding2.bind(root.findViewById<View>(placeholderStub.inflatedId)!!)
                    emojiBinding.root.onClick {
                        listener?.onEmojiIconClick(TouchInfo(complexBody, item))
                    }
                    GlideAccessor.with(emojiBinding.image1)
                        .load(EmojiResolver.getResourceId(item.emojis.first()))
                        .into(emojiBinding.image1)
                    val secondImage = item.emojis.getOrNull(1)
                    val haveSecondImage = secondImage != null
                    if (haveSecondImage) {
                        GlideAccessor.with(emojiBinding.image2)
                            .load(EmojiResolver.getResourceId(secondImage!!))
                            .into(emojiBinding.image2)
                    }
                    emojiBinding.image2.isGone = !haveSecondImage
                    emojiBinding.caption.text = item.emojiCount.toString()
                }
            }
            false -> {
                placeholderStub.isVisible = false
                contentStub.isVisible = item.emojiCount > 0
                if (item.emojiCount > 0) {
                    val emojiBinding = CardImagesBinding.bind(root.findViewById<View>(contentStub.inflatedId)!!)
                    emojiBinding.root.onClick {
                        listener?.onEmojiIconClick(TouchInfo(complexBody, item))
                    }
                    val emoji = item.emojis.first()
                    GlideAccessor.with(emojiBinding.ivBackground)
                        .load(EmojiResolver.getResourceId(emoji))
                        .into(emojiBinding.ivBackground)
                    // A second emoji is shown when there is one, or when there are exactly two reactions
                    val secondEmoji = item.emojis.getOrNull(1)
                    val haveSecondImage = secondEmoji != null || item.emojiCount == 2
                    if (haveSecondImage) {
                        GlideAccessor.with(emojiBinding.ivTitle)
                            .load(EmojiResolver.getResourceId(secondEmoji ?: emoji))
                            .into(emojiBinding.ivTitle)
                    }
                    emojiBinding.ivTitle.isGone = !haveSecondImage
                }
            }
        }

        bindComplexBody(item)
    }

    fun ComplexBodyBinding.bindComplexBody(item: IncomingMessageItem) {
        with(complexBody) {
            clear()
            // A quoted or own image not fetched yet asks for its source.
            item.doOnTextContent(
                onLink = { _, quotedId, state ->
                    if (state is MessageItem.ImageState.Placeholder && quotedId != null) {
                        listener?.onLoadImage(quotedId.toString(), state.imageId)
                    }
                },
                onText = { text, _ -> bindItem(text) }
            )
            item.doOnSource { image, state ->
                bindItem(image)
                if (state is MessageItem.ImageState.Placeholder) {
                    listener?.onLoadImage(item.id, state.imageId)
                }
            }
            item.doOnOther { video -> bindItem(video) }
            item.doOnStringContent { template, _ -> bindItem(template) }
            item.doOnSimple { redEnvelope -> bindItem(redEnvelope) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAttach(itemViewBinding: ComplexBodyBinding) {
        super.onAttach(itemViewBinding)

        if (!itemViewBinding.avatarImage.hasOnClickListeners()) {
            itemViewBinding.avatarImage.onClick {
                item?.let { item ->
                    listener?.onAvatarClick(item.sender.key)
                }
            }
        }
        if (!itemViewBinding.closeButton.hasOnClickListeners()) {
            itemViewBinding.closeButton.onClick {
                item?.let {
                    listener?.onMessageLongClick(TouchInfo(itemViewBinding.complexBody, it))
                }
            }
        }

        if (!listenersAttached) {
            listenersAttached = true

            itemViewBinding.complexBody.apply {
                setOnClickListener(object : ComplexBody.Listener {
                    override fun onImageClick(error: Boolean) {
                        item?.let { item ->
                            item.doOnSource { _, state ->
                                when {
                                    // A failed load asks for the source again.
                                    error && state is MessageItem.ImageState.Placeholder ->
                                        listener?.onLoadImage(item.id, state.imageId)
                                    error -> itemViewBinding.bindComplexBody(item)
                                    else -> listener?.onImageClick(item.id)
                                }
                            }
                        }
                    }

                    override fun onQuotedContentClick() {
                        item?.doOnTextContent(
                            onText = { _, quotedId ->
                                if (quotedId != null) {
                                    listener?.onTimeClick(quotedId)
                                }
                            }
                        )
                    }

                    override fun onProgressClick() {}

                    override fun onTemplateActionClick() {
                        item?.doOnStringContent { _, actionUrl ->
                            if (actionUrl != null) listener?.onUrlClick(actionUrl)
                        }
                    }

                    override fun onRedEnvelopeClick() {
                        item?.let { item ->
                            item.doOnSimple {
                                listener?.onMessageClick(item.id)
                            }
                        }
                    }
                })
                setOnLongClickListener { view ->
                    item?.let { item ->
                        if (item.content is RedEnvelope2) return@setOnLongClickListener false

                        listener?.let { listener ->
                            listener.onMessageLongClick(TouchInfo(view, item))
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
                    listener.onMessageDoubleTap(TouchInfo(itemViewBinding.complexBody, item))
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
