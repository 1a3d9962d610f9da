/*
 * Declares the injection hook that the generated component must implement for AccountSafeFragment.
 */
package app.blacklist.dialog;

import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeFragment;

public interface AccountSafeEntryPoint {
  void injectAccountSafeFragment(AccountSafeFragment fragment);
}
