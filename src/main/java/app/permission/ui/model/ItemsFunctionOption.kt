/*
 * Holds one permission toggle for a list. key identifies the permission, name is its label, value
 * is its current state and enabled says whether the toggle may be changed.
 */
package app.permission.ui.model

import androidx.recyclerview.widget.DiffUtil

data class ItemsFunctionOption(
    val key: String,
    val name: String,
    val value: Boolean,
    val enabled: Boolean
) {

    /**
     * Diff callbacks: contents compare whole items by equality, items match only
     * by key.
     */
    object PermissionOptionDiff : DiffUtil.ItemCallback<ItemsFunctionOption>() {
        /**
         * Any field change, including value or enabled, counts as changed content, so the row is
         * rebound.
         */
        override fun areContentsTheSame(
            oldItem: ItemsFunctionOption,
            newItem: ItemsFunctionOption
        ) = oldItem == newItem

        /**
         * Rows with the same key are treated as the same row across reloads, even if their state
         * flips.
         */
        override fun areItemsTheSame(
            oldItem: ItemsFunctionOption,
            newItem: ItemsFunctionOption
        ) = oldItem.key == newItem.key
    }
}
