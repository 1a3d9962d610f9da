/*
 * Declares the single injection entry that NotifyFragmentBase casts its component to.
 */
package app.ixretro.di.notify;

import app.ixretro.presentation.ui.main.personal.notify.NotifyFragment;

public interface NotifyFragmentInjector {
  void inject(NotifyFragment unused);
}
