/*
 * Shows a focusable popup menu of chat items and passes a tap to a ChatMenuCallback, with the
 * popup itself as the DialogInterface. The constructor is private, so instances come from Builder.
 * The adapter is attached to the list during construction, so submitData works with or without a
 * callback. Only the inflated root is kept, as the content view.
 */
package app.ixretro.presentation.widget.popup.chat

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.PopupWindow
import app.ixretro.presentation.binding.PopupManuChatPageBinding
import app.chat.list.ChatPagePopMenusItem as ChatPopMenuItem

class ChatPagePopMenusPopup private constructor(
    context: Context,
) : PopupWindow(context, null, 0), DialogInterface {

    /**
     * Created with the popup and used by both setCallback and submitData for the popup's whole
     * life.
     */
    private val chatPagePopMenusAdapter = ChatPagePopMenusAdapter()

    init {
        isFocusable = true
        animationStyle = android.R.style.Animation
        contentView = PopupManuChatPageBinding
            .inflate(LayoutInflater.from(context), null, false)
            .also {
                it.rvPopMenus.adapter = chatPagePopMenusAdapter
            }
            .root
    }

    /**
     * A second call replaces the earlier listener instead of adding another one.
     */
    fun setCallback(callback: ChatMenuCallback) {
        chatPagePopMenusAdapter.setItemClickListener { item ->
            callback.onItemClick(this@ChatPagePopMenusPopup, item)
        }
    }

    fun submitData(newData: List<ChatPopMenuItem>) {
        chatPagePopMenusAdapter.submitList(newData)
    }

    /**
     * Calls dismiss, so both DialogInterface ways of closing behave the same.
     */
    override fun cancel() {
        dismiss()
    }

    class Builder(
        private val context: Context,
    ) {
        private var callback: ChatMenuCallback? = null

        private var onDismissListener: (() -> Unit)? = null

        class DismissListener(
            private val action: () -> Unit,
        ) : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                action.invoke()
            }
        }

        fun setCallback(callback: ChatMenuCallback): Builder = apply {
            this.callback = callback
        }

        fun build(): ChatPagePopMenusPopup {
            return ChatPagePopMenusPopup(context = context)
                .apply {
                    this@Builder.onDismissListener?.let { setOnDismissListener(DismissListener(it)) }
                    callback?.let { setCallback(it) }
                }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }
}
