/*
 * Receives a tapped chat menu item along with the popup that showed it.
 */
package app.ixretro.presentation.widget.popup.chat

import android.content.DialogInterface
import app.chat.list.ChatPagePopMenusItem as ChatPopMenuItem

interface ChatMenuCallback {
    fun onItemClick(dialog: DialogInterface, item: ChatPopMenuItem)
}
