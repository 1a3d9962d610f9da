/*
 * Declares the single injection entry that ChangePasswordFragmentBase casts its component to.
 */
package app.blacklist.dialog.action;

import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment;

public interface ChangePasswordFragmentInjector {
  void inject(ChangePasswordFragment unused);
}
