/*
 * Dialog click listener that does nothing for any button or item.
 */
package app.blacklist.dialog

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
}
