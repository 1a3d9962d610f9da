/*
 * A shared dialog button listener that only dismisses its dialog, used for negative buttons.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe.changepassword

import android.content.DialogInterface

object DismissOnClickListener: DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
