/*
 * Reports which menu option was picked, passing along the dialog that showed it.
 */
package app.ixretro.presentation.widget.popup.menu

import android.content.DialogInterface
import app.ui.popup.option.PopupMenuItemType

interface PopMenuCallback {
    fun onOptionSelected(
        dialog: DialogInterface,
        popMenuType: PopupMenuItemType
    )
}
