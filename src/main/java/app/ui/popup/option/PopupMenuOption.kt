package app.ui.popup.option

/**
 * Pairs a menu entry kind with Int values for its name and its icon.
 */
data class PopupMenuOption(val type: PopupMenuItemType, val optionName: Int, val optionIcon: Int)
