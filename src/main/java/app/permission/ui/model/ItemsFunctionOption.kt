package app.permission.ui.model

import h.v.d.j_2

data class ItemsFunctionOption(
    val key: String,
    val name: String,
    val value: Boolean,
    val enabled: Boolean
) {

    /**
     * Diff callbacks by the shown bodies: a compares whole items by equality, b matches items only
     * by key.
     */
    object PermissionOptionDiff : j_2.f<ItemsFunctionOption>() {
        override fun a(
            oldItem: ItemsFunctionOption,
            newItem: ItemsFunctionOption
        ) = oldItem == newItem

        override fun b(
            oldItem: ItemsFunctionOption,
            newItem: ItemsFunctionOption
        ) = oldItem.key == newItem.key
    }
}
