/*
 * A popup window showing five reaction images above an anchor view, where tapping an image reports
 * it as selected, or as deselected if it is already the selected reaction, and then closes the
 * popup. The Builder creates the popup, stores the chosen reaction with setSelectedEmoji, which
 * runs refreshUi to enlarge that image and attach click handlers, and then assigns the listener.
 * The view binding exists from construction until dismiss clears it, so refreshUi, resizeIcons and
 * handler setup throw once the popup is dismissed.
 */
package app.reaction.switchmap

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.updateLayoutParams
import app.alerts.consumers.throttledClicks
import app.chat.entity.ReactionType
import app.fileserver.DisplayHelper
import app.ixretro.presentation.binding.FramedGalleryBinding

/**
 * A popup that allows a user to select what emoji they would like to use
 */
class EmojiPopup(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(
    context,
    attrs,
    defStyleAttr
), DialogInterface {
    /**
     * Pixel size given only to the selected reaction's image; the other images keep their layout
     * sizes.
     */
    private val emojiSize = DisplayHelper.dpToPx(48f)
    /**
     * Extra upward lift in pixels added beyond the anchor's height by showAboveAnchor.
     */
    private val verticalOffset = DisplayHelper.dpToPx(36f)

    private var _viewBinding: FramedGalleryBinding? = null
    /**
     * Throws IllegalArgumentException once dismiss has set the backing field to null.
     */
    private val viewBinding get() = _viewBinding ?: throw IllegalArgumentException("This property is only valid between init and dismiss")

    /**
     * Read by each click handler when it fires; null means nothing is selected, so any tap reports
     * a selection.
     */
    private var selectedEmoji: ReactionType? = null
    private var listener: EmojiPopupListener? = null

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = DisplayHelper.dpToPx(52f)
        isFocusable = true
        isOutsideTouchable = true
        _viewBinding = FramedGalleryBinding.inflate(LayoutInflater.from(context), null, false)
        contentView = viewBinding.root
    }

    /**
     * Routes DialogInterface cancellation through dismiss, so the binding is cleared either way.
     */
    override fun cancel() {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // After this, any call that reaches viewBinding, such as refreshUi, throws.
        _viewBinding = null
    }

    /**
     * Both steps read viewBinding, so this must run before dismiss.
     */
    fun refreshUi() {
        resizeIcons()
        setUpClickListeners()
    }

    private fun setSelectedEmoji(selectedEmoji: ReactionType?) {
        this.selectedEmoji = selectedEmoji
        refreshUi()
    }

    /**
     * All five handlers compare their own reaction with selectedEmoji when clicked, then call
     * cancel after the listener. The listener therefore runs while the binding is still valid.
     */
    private fun setUpClickListeners() {
        viewBinding.firstImage.throttledClicks {
            if (selectedEmoji == ReactionType.THUMBS_UP) {
                listener?.onEmojiDeselected()
            } else {
                listener?.onEmojiSelected(ReactionType.THUMBS_UP)
            }
            cancel()
        }
        viewBinding.secondImage.throttledClicks {
            if (selectedEmoji == ReactionType.GRINNING_SQUINTING_FACE) {
                listener?.onEmojiDeselected()
            } else {
                listener?.onEmojiSelected(ReactionType.GRINNING_SQUINTING_FACE)
            }
            cancel()
        }
        viewBinding.thirdImage.throttledClicks {
            if (selectedEmoji == ReactionType.RED_HEART) {
                listener?.onEmojiDeselected()
            } else {
                listener?.onEmojiSelected(ReactionType.RED_HEART)
            }
            cancel()
        }
        viewBinding.fourthImage.throttledClicks {
            if (selectedEmoji == ReactionType.CRYING_FACE) {
                listener?.onEmojiDeselected()
            } else {
                listener?.onEmojiSelected(ReactionType.CRYING_FACE)
            }
            cancel()
        }
        viewBinding.fifthImage.throttledClicks {
            if (selectedEmoji == ReactionType.ASTONISHED_FACE) {
                listener?.onEmojiDeselected()
            } else {
                listener?.onEmojiSelected(ReactionType.ASTONISHED_FACE)
            }
            cancel()
        }
    }

    /**
     * showAsDropDown places the popup below the anchor's bottom edge. For an anchor 100 px tall,
     * the y offset is -(100 + verticalOffset), which lifts the popup above the anchor's top edge.
     */
    fun showAboveAnchor(anchorView: View, xOffset: Int = 0) {
        showAsDropDown(anchorView, xOffset, -(anchorView.height + verticalOffset))
    }

    /**
     * Changes only the image matching selectedEmoji. A null selection leaves every image at its
     * layout size.
     */
    fun resizeIcons() {
        when(selectedEmoji) {
            ReactionType.THUMBS_UP -> viewBinding.firstImage.updateLayoutParams {
                width = emojiSize
                height = emojiSize
            }
            ReactionType.GRINNING_SQUINTING_FACE -> viewBinding.secondImage.updateLayoutParams {
                width = emojiSize
                height = emojiSize
            }
            ReactionType.RED_HEART -> viewBinding.thirdImage.updateLayoutParams {
                width = emojiSize
                height = emojiSize
            }
            ReactionType.CRYING_FACE -> viewBinding.fourthImage.updateLayoutParams {
                width = emojiSize
                height = emojiSize
            }
            ReactionType.ASTONISHED_FACE -> viewBinding.fifthImage.updateLayoutParams {
                width = emojiSize
                height = emojiSize
            }
            null -> {
            }
        }
    }

    /**
     * Builder for [EmojiPopup]
     */
    class Builder {
        /**
         * Stays null unless setEmoji is called, and then no image is enlarged.
         */
        private var emoji: ReactionType? = null
        private var listener: EmojiPopupListener? = null

        fun setEmoji(emoji: ReactionType?) = apply {
            this.emoji = emoji
        }

        /**
         * Builds the [EmojiPopup]
         */
        fun build(context: Context): EmojiPopup {
            // setSelectedEmoji attaches the handlers before the listener is assigned. This works
            // because the handlers read the listener field only when clicked.
            return EmojiPopup(context).apply {
                setSelectedEmoji(emoji)
                this.listener = this@Builder.listener
            }
        }

        fun setListener(emojiPopupListener: EmojiPopupListener) = apply {
            this.listener = emojiPopupListener
        }
    }

    /**
     * Listener updates for [EmojiPopup]
     */
    interface EmojiPopupListener {
        fun onEmojiSelected(pickedEmoji: ReactionType)
        fun onEmojiDeselected()
    }
}
