/*
 * Injection hook that the generated component must implement for AddContactFragment.
 */
package app.ixretro.di.friend.add;

import app.ixretro.presentation.ui.main.friend.detail.add.AddContactFragment;

public interface AddContactEntryPoint {
  void injectAddContactFragment(AddContactFragment fragment);
}
