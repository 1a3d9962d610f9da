/*
 * Binds a divider row in the message list, inflating its card layout once at construction and
 * setting the label on each bind.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.res.LayoutIds
import app.ixretro.presentation.binding.CardBinding
import chat.message.item.UnViewedDivider

class UnviewedDividerViewHolder(parent: ViewGroup) :
    MessageViewHolder<UnViewedDivider, CardBinding>(
        CardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun onBind(binding: CardBinding, position: Int, item: UnViewedDivider?) {
        // A null item clears the label so a recycled row keeps no old text; otherwise setText
        // takes viewType as a string resource id.
        if (item == null) {
            binding.label.text = null
        } else {
            binding.label.setText(item.viewType)
        }
    }

    companion object {

        val layoutId = LayoutIds.unviewedDivider

    }

}
