/*
 * Base for chat list entries, with a DiffUtil callback that matches entries by class and id and
 * then compares their contents by equality.
 */
package chat.message.item

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

sealed interface ListItem {
    val id: String

    object DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Relies on equals(), which the data class items implement structurally.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Class is checked too, so entries of different kinds with the same id string never match.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return (oldItem::class == newItem::class) && (oldItem.id == newItem.id)
        }
    }
}
