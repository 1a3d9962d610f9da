/*
 * EntranceFragmentBase casts its component to this type and passes itself to inject.
 */
package app.ixretro.presentation.ui.entrance.inject;

import app.ixretro.presentation.ui.entrance.EntranceFragment;

public interface EntranceFragmentInjector {
  void inject(EntranceFragment paramEntranceFragment);
}
