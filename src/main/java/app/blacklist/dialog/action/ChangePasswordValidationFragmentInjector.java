/*
 * Declares the single injection entry that ChangePasswordValidationFragmentBase casts its
 * component to.
 */
package app.blacklist.dialog.action;

import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordValidationFragment;

public interface ChangePasswordValidationFragmentInjector {
  void inject(ChangePasswordValidationFragment unused);
}
