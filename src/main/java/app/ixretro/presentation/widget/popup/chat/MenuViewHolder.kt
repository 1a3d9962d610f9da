/*
 * Holds one chat menu row: an icon tinted with a fixed color, a label and a divider.
 */
package app.ixretro.presentation.widget.popup.chat

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.ItemPopMenuBinding
import app.chat.list.ChatPagePopMenusItem as ChatPopMenuItem

class MenuViewHolder(
    private val viewBinding: ItemPopMenuBinding,
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * The icon and text come from resource ids on the item. The tint is set again on every bind,
     * so every recycled row gets the same color whatever drawable it shows.
     */
    fun bind(item: ChatPopMenuItem) {
        viewBinding.iconView.apply {
            setImageResource(item.drawableResId)
            ImageViewCompat.setImageTintList(
                this,
                ColorStateList.valueOf(
                    ContextCompat.getColor(viewBinding.root.context, R.color.pop_menu_icon_tint)
                )
            )
        }
        viewBinding.labelView.setText(item.stringResId)
    }

    // The divider is hidden when isLast is true.
    fun setDividerVisible(isLast: Boolean) {
        viewBinding.ivDivider.visibility = if (isLast) View.GONE else View.VISIBLE
    }
}
