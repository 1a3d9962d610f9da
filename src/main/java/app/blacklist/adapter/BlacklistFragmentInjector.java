/*
 * Declares the injection target that BlacklistFragmentBase casts its component to.
 */
package app.blacklist.adapter;

import app.ixretro.presentation.ui.main.personal.blacklist.BlacklistFragment;

public interface BlacklistFragmentInjector {
  void inject(BlacklistFragment unused);
}
