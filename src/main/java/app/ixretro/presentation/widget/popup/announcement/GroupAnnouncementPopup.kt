/*
 * Shows a full-width, focusable popup that lists announcements in a RecyclerView and passes taps
 * to an AnnouncementCallback. The constructor inflates the layout and makes the collapse button
 * dismiss the popup. setCallback attaches the adapter to the list and sends its text and item taps
 * to the callback, passing this popup as the DialogInterface so a handler can close it. submitData
 * fills the same adapter. dismiss drops the binding, so setCallback has to run before the popup is
 * dismissed.
 */
package app.ixretro.presentation.widget.popup.announcement

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import app.ixretro.presentation.binding.LayoutExpandAnnouncementBinding
import app.alerts.consumers.throttledClicks
import app.chat.adapter.AnnouncementAdapter
import chat.message.item.AnnouncementItem

class GroupAnnouncementPopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PopupWindow(context, attrs, defStyleAttr), DialogInterface {

    /**
     * Becomes null on dismiss; setCallback skips its work when this is null.
     */
    private var binding: LayoutExpandAnnouncementBinding? = null

    /**
     * Created on first use by setCallback or submitData and kept across dismiss, so data submitted
     * before setCallback appears once the adapter is attached.
     */
    private val adapter by lazy { AnnouncementAdapter() }

    init {
        width = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = android.R.style.Animation
        LayoutExpandAnnouncementBinding
            .inflate(LayoutInflater.from(context), null, false)
            .also {
                binding = it
                contentView = it.root
                initView(it)
            }
    }

    private fun initView(binding: LayoutExpandAnnouncementBinding) {
        binding.btnCollapse
            .throttledClicks { dismiss() }
    }

    /**
     * Only this call attaches the adapter to the list, so data passed to submitData stays off
     * screen until it runs.
     */
    fun setCallback(callback: AnnouncementCallback) {
        binding
            ?.recyclerView
            ?.apply {
                adapter = this@GroupAnnouncementPopup
                    .adapter
                    .apply {
                        onTextClick = { messageId -> callback.onMessageClick(this@GroupAnnouncementPopup, messageId) }
                        onItemClick = { item ->
                            callback.onItemClick(this@GroupAnnouncementPopup, item)
                        }
                    }
            }
    }

    /**
     * Cancel does the same as dismiss, so code that holds only the DialogInterface can close the
     * popup either way.
     */
    override fun cancel() {
        dismiss()
    }

    fun submitData(newData: List<AnnouncementItem>) {
        adapter.submitList(newData)
    }

    class Builder(
        private val context: Context,
    ) {
        private var callback: AnnouncementCallback? = null

        private var onDismissListener: (() -> Unit)? = null

        class DismissListener(
            private val action: () -> Unit,
        ) : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                action.invoke()
            }
        }

        fun setCallback(callback: AnnouncementCallback): Builder = apply {
            this.callback = callback
        }

        fun build(): GroupAnnouncementPopup {
            return GroupAnnouncementPopup(context = context)
                .apply {
                    this@Builder.onDismissListener?.let { setOnDismissListener(DismissListener(it)) }
                    // A builder without a callback returns a popup whose list has no adapter
                    // attached.
                    callback?.let { setCallback(it) }
                }
        }
    }

    override fun dismiss() {
        super.dismiss()
        binding = null
    }
}
