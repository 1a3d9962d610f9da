/*
 * Builds the chat pop-up menu: a leading entry, a group entry only when isGroup is true, then a
 * trailing entry; getMenuItems is a suspend wrapper returning the same list.
 */
package app.ixretro.chat.messagetype.switchmap

import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.chat.list.ChatPagePopMenusItem as ChatPopMenuItem

class ChatMenuItemsProvider {

    suspend fun getMenuItems(isGroup: Boolean): List<ChatPopMenuItem> =
        buildMenuItems(isGroup)

    fun buildMenuItems(isGroup: Boolean): List<ChatPopMenuItem> {
        val items = mutableListOf(
            ChatPopMenuItem(AppDrawables.ic_chat_pop_menu_leading, AppStrings.chat_pop_menu_leading),
        )
        // A one-to-one chat gets two entries, and a group gets three, with the group entry in the
        // middle.
        if (isGroup) {
            items += ChatPopMenuItem(AppDrawables.ic_chat_pop_menu_group, AppStrings.chat_pop_menu_group)
        }
        items += ChatPopMenuItem(AppDrawables.ic_chat_pop_menu_trailing, AppStrings.chat_pop_menu_trailing)
        return items
    }
}
