/*
 * A closed set of popup menu entry kinds. Because the class is sealed and every member is an
 * object, a when over the type can be exhaustive without an else branch.
 */
package app.ui.popup.option

sealed class PopupMenuItemType() {
    object Divider : PopupMenuItemType()
    object Action: PopupMenuItemType()
    object Toggle: PopupMenuItemType()
    object Submenu : PopupMenuItemType()
    object Title : PopupMenuItemType()
    object Copy : PopupMenuItemType()
    object Reply : PopupMenuItemType()
    object SetAnnouncement : PopupMenuItemType()
    object Delete : PopupMenuItemType()
    object Unsend : PopupMenuItemType()
}
